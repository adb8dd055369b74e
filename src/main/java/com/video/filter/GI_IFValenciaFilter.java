/*
 * Maps each channel between a dark brown and a cream, then moves it 15% toward its luma grey.
 */
package com.video.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Valencia" filter. Faded, warm look with slightly muted colours.
 */
public class GI_IFValenciaFilter extends GPUImageFilter {

    /**
     * The first mix lifts black to 0.14, 0.09, 0.06. The second keeps 85% of each channel's
     * distance from the luma, which turns that black into about 0.13, 0.09, 0.07.
     */
    private static final String FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump vec3 rgb = mix(vec3(0.14, 0.09, 0.06), vec3(1.0, 0.95, 0.86), c.rgb);\n"
            + "    rgb = mix(vec3(dot(rgb, vec3(0.299, 0.587, 0.114))), rgb, 0.85);\n"
            + "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), c.a);\n"
            + "}\n";

    public GI_IFValenciaFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
