/*
 * Scales red and green down slightly and adds a blue-green lift that does not depend on position.
 */
package com.video.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Hudson" filter. Cool look: shadows lifted towards blue, reds slightly reduced.
 */
public class GI_IFHudsonFilter extends GPUImageFilter {

    /**
     * Black becomes 0, 0.04, 0.13 and white becomes 0.9, 1.0, 1.0 after clamping. Shadows
     * therefore never reach pure black, and red never reaches full strength.
     */
    private static final String FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump vec3 rgb = c.rgb * vec3(0.9, 0.97, 1.0) + vec3(0.0, 0.04, 0.13);\n"
            + "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), c.a);\n"
            + "}\n";

    public GI_IFHudsonFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
