/*
 * Converts each pixel to grey by its luma and steepens the tone curve; alpha is kept.
 */
package com.video.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Inkwell" filter. Black and white with increased contrast.
 */
public class GI_IFInkwellFilter extends GPUImageFilter {

    /**
     * The weights 0.299, 0.587, 0.114 give the grey g. smoothstep sends g at or below 0.05 to 0
     * and g at or above 0.95 to 1, so 0.25 becomes about 0.13 while 0.5 stays 0.5.
     */
    private static final String FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp float g = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    mediump vec3 rgb = vec3(smoothstep(0.05, 0.95, g));\n"
            + "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), c.a);\n"
            + "}\n";

    public GI_IFInkwellFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
