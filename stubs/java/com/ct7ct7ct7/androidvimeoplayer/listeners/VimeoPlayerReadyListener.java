// Stand-in for the Android Vimeo player library
// (com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener): told when
// VimeoPlayerView has loaded a video.
package com.ct7ct7ct7.androidvimeoplayer.listeners;

public interface VimeoPlayerReadyListener {
    void onReady(String videoId, float duration);

    void onInitFailed();
}
