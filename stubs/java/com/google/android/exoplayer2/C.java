// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.C): the constants the app uses.
package com.google.android.exoplayer2;

public final class C {
    public static final int DEFAULT_BUFFER_SEGMENT_SIZE = 64 * 1024;
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2;

    private C() {
    }
}
