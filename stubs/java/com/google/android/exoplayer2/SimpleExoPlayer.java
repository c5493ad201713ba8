// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.SimpleExoPlayer): a player that renders
// nothing but keeps its state honestly. prepare makes it READY, play/pause is kept, the position
// advances with the main looper's clock (SystemClock.uptimeMillis) while it plays and is READY,
// seekTo moves it, release makes it IDLE. Listeners are told of each change on the calling
// thread. endOfMedia() lets a test end the media the way a device would.
package com.google.android.exoplayer2;

import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private static final int DISCONTINUITY_REASON_SEEK = 1;

    private final List<EventListener> listeners = new ArrayList<>();
    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    /** Position at clockBase; the clock adds to it while the position advances. */
    private long positionMs;
    private long clockBase;

    SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        positionMs = 0;
        clockBase = SystemClock.uptimeMillis();
        changeState(playWhenReady, STATE_READY);
    }

    /** The source last given to prepare (for tests: which stream the player was handed). */
    public MediaSource getMediaSource() {
        return mediaSource;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady)
            changeState(playWhenReady, playbackState);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public long getCurrentPosition() {
        if (playWhenReady && playbackState == STATE_READY)
            return positionMs + SystemClock.uptimeMillis() - clockBase;
        return positionMs;
    }

    @Override
    public long getContentPosition() {
        return getCurrentPosition();
    }

    @Override
    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
        clockBase = SystemClock.uptimeMillis();
        for (EventListener listener : new ArrayList<>(listeners))
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        if (playbackState == STATE_ENDED)
            changeState(playWhenReady, STATE_READY);
        for (EventListener listener : new ArrayList<>(listeners))
            listener.onSeekProcessed();
    }

    /** The stand-in draws no video, so there is nothing to scale. */
    public void setVideoScalingMode(int videoScalingMode) {
    }

    /** Stops the clock and goes IDLE; like the real player, it tells no listener. */
    @Override
    public void release() {
        positionMs = getCurrentPosition();
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    /**
     * For tests: the media ends at the current position, as on a device when the stream runs out.
     * The player goes ENDED and its listeners are told.
     */
    public void endOfMedia() {
        if (playbackState != STATE_READY)
            return;
        changeState(playWhenReady, STATE_ENDED);
    }

    private void changeState(boolean playWhenReady, int playbackState) {
        positionMs = getCurrentPosition();
        clockBase = SystemClock.uptimeMillis();
        this.playWhenReady = playWhenReady;
        this.playbackState = playbackState;
        for (EventListener listener : new ArrayList<>(listeners))
            listener.onPlayerStateChanged(playWhenReady, playbackState);
    }
}
