// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.ExoPlayerFactory): builds the
// stand-in SimpleExoPlayer in the two forms the app calls.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }

    /**
     * drmSessionManager: the app passes null (no DRM), so it is typed loosely here.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector,
            LoadControl loadControl, Object drmSessionManager) {
        return new SimpleExoPlayer();
    }
}
