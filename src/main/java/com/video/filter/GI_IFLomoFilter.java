/*
 * Boosts saturation by pushing colours away from their grey value, then darkens the corners
 * strongly.
 */
package com.video.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Lomo" filter. Strongly saturated colours with a heavy dark vignette.
 */
public class GI_IFLomoFilter extends GPUImageFilter {

    /**
     * A mix weight of 1.6 extrapolates past the colour: pure red, with grey 0.299, becomes 1.42,
     * -0.18, -0.18 and clamps to 1, 0, 0. The vignette leaves r up to 0.25 untouched and scales a
     * corner, where r is about 0.71, to roughly 0.17.
     */
    private static final String FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump float r = length(textureCoordinate - 0.5);\n"
            + "    mediump vec3 rgb = mix(vec3(dot(c.rgb, vec3(0.299, 0.587, 0.114))), c.rgb, 1.6);\n"
            + "    rgb *= 1.0 - 0.85 * smoothstep(0.25, 0.75, r);\n"
            + "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), c.a);\n"
            + "}\n";

    public GI_IFLomoFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
