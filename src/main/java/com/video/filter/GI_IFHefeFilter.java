/*
 * Raises contrast around mid grey, tints the image warm and darkens the corners more than the
 * Amaro shader does.
 */
package com.video.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Hefe" filter. High-contrast, warm image with a vignette.
 */
public class GI_IFHefeFilter extends GPUImageFilter {

    /**
     * Contrast scales the distance from 0.5 by 1.35, so 0.7 becomes 0.77, then 0.83, 0.77, 0.65
     * after the tint. A channel at 0.1 lands below 0 and clips to black. Corners are multiplied by
     * 0.55.
     */
    private static final String FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump vec2 d = textureCoordinate - 0.5;\n"
            + "    mediump vec3 rgb = ((c.rgb - 0.5) * 1.35 + 0.5) * vec3(1.08, 1.0, 0.84);\n"
            + "    rgb *= 1.0 - 0.9 * dot(d, d);\n"
            + "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), c.a);\n"
            + "}\n";

    public GI_IFHefeFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
