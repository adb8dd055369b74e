/*
 * Brightens and warms each pixel, then darkens it by its distance from the image centre.
 */
package com.video.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Amaro" filter. Brightened, warm image with a light vignette.
 */
public class GI_IFAmaroFilter extends GPUImageFilter {

    /**
     * Mid grey becomes 0.62, 0.59, 0.54 before the vignette. The factor 1 - 0.45*dot(d,d) is 1 at
     * the centre and 0.775 in a corner, where d is (0.5, 0.5). Red above about 0.84 clips to 1.
     */
    private static final String FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump vec2 d = textureCoordinate - 0.5;\n"
            + "    mediump vec3 rgb = c.rgb * 1.12 + vec3(0.06, 0.03, -0.02);\n"
            + "    rgb *= 1.0 - 0.45 * dot(d, d);\n"
            + "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), c.a);\n"
            + "}\n";

    public GI_IFAmaroFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
