/*
 * Raises contrast slightly, then maps each channel between a dusky pink and a cream.
 */
package com.video.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Nashville" filter. Faded pink-peach look: warm pink shadows, creamy highlights.
 */
public class GI_IFNashvilleFilter extends GPUImageFilter {

    /**
     * The weight (c - 0.5) * 1.1 + 0.5 runs from -0.05 to 1.05, so mix extrapolates a little.
     * Black gives about 0.21, 0.09, 0.13, and mid grey gives 0.625, 0.535, 0.48.
     */
    private static final String FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump vec3 rgb = mix(vec3(0.25, 0.13, 0.16), vec3(1.0, 0.94, 0.8), (c.rgb - 0.5) * 1.1 + 0.5);\n"
            + "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), c.a);\n"
            + "}\n";

    public GI_IFNashvilleFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
