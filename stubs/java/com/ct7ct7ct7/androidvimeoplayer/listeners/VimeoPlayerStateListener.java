// Stand-in for the Android Vimeo player library
// (com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerStateListener): told when
// VimeoPlayerView plays, pauses or ends, with its position in seconds.
package com.ct7ct7ct7.androidvimeoplayer.listeners;

public interface VimeoPlayerStateListener {
    void onPlaying(float seconds);

    void onPaused(float seconds);

    void onEnded(float seconds);
}
