// Stand-in for the Android Vimeo player library
// (com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView): a plain FrameLayout, usable in layouts
// (XML constructor) and as a lifecycle observer, that plays nothing but keeps its state.
// initialize(id) keeps the id and tells the ready listeners on the main thread; seekTo keeps the
// position (seconds); play marks it playing and tells the state listeners.
package com.ct7ct7ct7.androidvimeoplayer.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleObserver;

import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener;
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerStateListener;

import java.util.ArrayList;
import java.util.List;

public class VimeoPlayerView extends FrameLayout implements LifecycleObserver {
    private final List<VimeoPlayerReadyListener> readyListeners = new ArrayList<>();
    private final List<VimeoPlayerStateListener> stateListeners = new ArrayList<>();
    private int videoId;
    private float currentTimeSeconds;
    private boolean playing;

    public VimeoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the video. Ready listeners are told afterwards on the main thread, so listeners added
     * right after this call hear it. No media is loaded, so its duration is reported as 0.
     */
    public void initialize(int videoId) {
        this.videoId = videoId;
        currentTimeSeconds = 0;
        playing = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (VimeoPlayerReadyListener listener : new ArrayList<>(readyListeners))
                    listener.onReady(String.valueOf(VimeoPlayerView.this.videoId), 0f);
            }
        });
    }

    public void addReadyListener(VimeoPlayerReadyListener listener) {
        readyListeners.add(listener);
    }

    public void addStateListener(VimeoPlayerStateListener listener) {
        stateListeners.add(listener);
    }

    public void seekTo(float seconds) {
        currentTimeSeconds = seconds;
    }

    /** Tells the state listeners, unless it is already playing. */
    public void play() {
        if (playing)
            return;
        playing = true;
        for (VimeoPlayerStateListener listener : new ArrayList<>(stateListeners))
            listener.onPlaying(currentTimeSeconds);
    }
}
