/*
 * Pulls every channel 28% toward mid grey and adds a small warm offset.
 */
package com.video.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Sierra" filter. Faded, low-contrast image with a slight warm tint.
 */
public class GI_IFSierraFilter extends GPUImageFilter {

    /**
     * Before the offset the range shrinks to 0.14..0.86, so black becomes 0.18, 0.16, 0.13 and
     * white becomes 0.90, 0.88, 0.85.
     */
    private static final String FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump vec3 rgb = mix(vec3(0.5), c.rgb, 0.72) + vec3(0.04, 0.02, -0.01);\n"
            + "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), c.a);\n"
            + "}\n";

    public GI_IFSierraFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
