/*
 * Warms each pixel and adds an orange glow that fades out within half the width of the centre. It
 * then darkens the corners.
 */
package com.video.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Toaster" filter. Burnt orange glow in the centre fading into a dark vignette.
 */
public class GI_IFToasterFilter extends GPUImageFilter {

    /**
     * r is the distance from the centre. At the centre, mid grey becomes 0.77, 0.52, 0.35. The
     * glow is gone from r = 0.5 outwards, and the vignette, which starts at r = 0.3, scales a
     * corner pixel by about 0.27.
     */
    private static final String FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump float r = length(textureCoordinate - 0.5);\n"
            + "    mediump vec3 rgb = c.rgb * vec3(1.1, 0.88, 0.7) + vec3(0.22, 0.08, 0.0) * (1.0 - smoothstep(0.0, 0.5, r));\n"
            + "    rgb *= 1.0 - 0.75 * smoothstep(0.3, 0.75, r);\n"
            + "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), c.a);\n"
            + "}\n";

    public GI_IFToasterFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
