/*
 * Compresses every channel into a lighter range and adds a yellow offset.
 */
package com.video.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Walden" filter. Washed-out look with a yellow tint.
 */
public class GI_IFWaldenFilter extends GPUImageFilter {

    /**
     * Black becomes 0.2, 0.18, 0.04 and white becomes 0.98, 0.96, 0.82. No output falls below
     * those black values, so shadows look washed out.
     */
    private static final String FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump vec3 rgb = c.rgb * 0.78 + vec3(0.2, 0.18, 0.04);\n"
            + "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), c.a);\n"
            + "}\n";

    public GI_IFWaldenFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
