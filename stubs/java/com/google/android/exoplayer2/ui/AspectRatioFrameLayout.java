// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.ui.AspectRatioFrameLayout): only the
// resize mode constant the app passes to PlayerView.setResizeMode.
package com.google.android.exoplayer2.ui;

public final class AspectRatioFrameLayout {
    public static final int RESIZE_MODE_FILL = 3;

    private AspectRatioFrameLayout() {
    }
}
