/*
 * Turns one photo into a preview bitmap. An index from 0 to 13 picks a GPU filter, and GPUImage
 * renders the photo through it. When GI_Utils.themeName names a decodable image, that image is
 * stretched over the result. The theme path is read at call time, so setting themeName first
 * changes every later preview.
 */
package com.video.drawtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.example.utill.GI_Utils;
import com.video.filter.GI_IF1977Filter;
import com.video.filter.GI_IFAmaroFilter;
import com.video.filter.GI_IFHefeFilter;
import com.video.filter.GI_IFHudsonFilter;
import com.video.filter.GI_IFInkwellFilter;
import com.video.filter.GI_IFLomoFilter;
import com.video.filter.GI_IFLordKelvinFilter;
import com.video.filter.GI_IFNashvilleFilter;
import com.video.filter.GI_IFRiseFilter;
import com.video.filter.GI_IFSierraFilter;
import com.video.filter.GI_IFToasterFilter;
import com.video.filter.GI_IFValenciaFilter;
import com.video.filter.GI_IFWaldenFilter;
import com.video.filter.GI_IFXprollFilter;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Builds a preview of one photo: runs it through one of the 14 filters (same order as the
 * activity's filter list) and draws the current theme image (GI_Utils.themeName) over it.
 */
public class GI_PhotoThumb {

    private final Context context;
    private final Bitmap bitmap;

    public GI_PhotoThumb(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    /** Returns a new filtered (and themed) bitmap, or null for no photo or an unknown effect. */
    public Bitmap ApplyEfffectToImg(int effect) {
        // The filter is built before the photo check, so an index outside 0..13 and a missing
        // photo both return null.
        GPUImageFilter filter = createFilter(effect);
        if (bitmap == null || filter == null) {
            return null;
        }
        GPUImage gpu = new GPUImage(context);
        gpu.setFilter(filter);
        gpu.setImage(bitmap);
        return drawTheme(gpu.getBitmapWithFilterApplied());
    }

    /**
     * The index order must match the activity's filter list: 0 is 1977, 5 is Lomo and 13 is
     * Xproll. Any other value, including -1 for no filter, yields null.
     */
    private GPUImageFilter createFilter(int effect) {
        switch (effect) {
            case 0: return new GI_IF1977Filter(context);
            case 1: return new GI_IFAmaroFilter(context);
            case 2: return new GI_IFHefeFilter(context);
            case 3: return new GI_IFHudsonFilter(context);
            case 4: return new GI_IFInkwellFilter(context);
            case 5: return new GI_IFLomoFilter(context);
            case 6: return new GI_IFLordKelvinFilter(context);
            case 7: return new GI_IFNashvilleFilter(context);
            case 8: return new GI_IFRiseFilter(context);
            case 9: return new GI_IFSierraFilter(context);
            case 10: return new GI_IFToasterFilter(context);
            case 11: return new GI_IFValenciaFilter(context);
            case 12: return new GI_IFWaldenFilter(context);
            case 13: return new GI_IFXprollFilter(context);
            default: return null;
        }
    }

    /** Draws the theme image, stretched to the result's size, onto a mutable copy of result. */
    private Bitmap drawTheme(Bitmap result) {
        String path = GI_Utils.themeName;
        if (path == null || path.length() == 0) {
            return result;
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        Bitmap theme = BitmapFactory.decodeFile(path);
        // decodeFile gives null for a missing or unreadable file; the preview then simply has no
        // overlay.
        if (theme == null) {
            return result;
        }
        // Canvas drawing needs a mutable bitmap, hence the ARGB_8888 copy.
        Bitmap out = result.copy(Bitmap.Config.ARGB_8888, true);
        // A null source rect takes the whole theme, and the destination rect stretches it over the
        // whole output without keeping its aspect: a 1000x2000 theme on a 500x500 result is halved
        // in width and quartered in height. FILTER_BITMAP_FLAG smooths the scaling.
        new Canvas(out).drawBitmap(theme, null, new Rect(0, 0, out.getWidth(), out.getHeight()),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
