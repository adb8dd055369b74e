/*
 * Lifts midtones with a quadratic curve, then warms the result and adds a small offset.
 */
package com.video.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Rise" filter. Soft warm glow: midtones brightened and tinted golden.
 */
public class GI_IFRiseFilter extends GPUImageFilter {

    /**
     * c + c(1-c)*0.45 keeps 0 and 1 fixed and raises 0.5 to 0.6125. After the tint and the +0.03,
     * that grey becomes about 0.67, 0.64, 0.57, and black becomes 0.03 on every channel.
     */
    private static final String FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump vec3 rgb = (c.rgb + c.rgb * (1.0 - c.rgb) * 0.45) * vec3(1.05, 1.0, 0.88) + 0.03;\n"
            + "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), c.a);\n"
            + "}\n";

    public GI_IFRiseFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
