/*
 * Applies an S-curve to red and green, a flattened linear ramp to blue, a green lift and a mild
 * vignette.
 */
package com.video.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Xproll" filter. Cross-processed: S-curved reds and greens, flattened blues, yellow-green cast.
 */
public class GI_IFXprollFilter extends GPUImageFilter {

    /**
     * s is the curve c*c*(3-2c), which turns 0.25 into about 0.16 and 0.75 into about 0.84. Blue
     * uses the raw c.b and spans only 0.12 to 0.74. The vignette factor drops to 0.75 in the
     * corners.
     */
    private static final String FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump vec2 d = textureCoordinate - 0.5;\n"
            + "    mediump vec3 s = c.rgb * c.rgb * (3.0 - 2.0 * c.rgb);\n"
            + "    mediump vec3 rgb = vec3(s.r, s.g * 1.04 + 0.04, c.b * 0.62 + 0.12);\n"
            + "    rgb *= 1.0 - 0.5 * dot(d, d);\n"
            + "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), c.a);\n"
            + "}\n";

    public GI_IFXprollFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
