/*
 * Recolours each pixel by mapping it between a fixed dark rose and a pale pink, keeping alpha.
 */
package com.video.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "1977" filter. Rosy, faded look: lifted pink-magenta blacks and slightly pink highlights.
 */
public class GI_IF1977Filter extends GPUImageFilter {

    /**
     * mix maps each channel linearly: 0 gives 0.22, 0.06, 0.13, 1 gives 1.0, 0.9, 0.95, and mid
     * grey gives about 0.61, 0.48, 0.54. For inputs in 0..1 the clamp never changes a value.
     */
    private static final String FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump vec3 rgb = mix(vec3(0.22, 0.06, 0.13), vec3(1.0, 0.9, 0.95), c.rgb);\n"
            + "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), c.a);\n"
            + "}\n";

    public GI_IF1977Filter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
