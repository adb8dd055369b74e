/*
 * Applies a fixed per-channel gain and offset that favours red and caps blue.
 */
package com.video.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "LordKelvin" filter. Strong orange/yellow cast with suppressed blues.
 */
public class GI_IFLordKelvinFilter extends GPUImageFilter {

    /**
     * White becomes 1.2, 0.98, 0.5, and red clips to 1; black becomes 0.2, 0.1, 0.0. Blue is
     * halved, so it never exceeds 0.5.
     */
    private static final String FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump vec3 rgb = c.rgb * vec3(1.0, 0.88, 0.5) + vec3(0.2, 0.1, 0.0);\n"
            + "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), c.a);\n"
            + "}\n";

    public GI_IFLordKelvinFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
