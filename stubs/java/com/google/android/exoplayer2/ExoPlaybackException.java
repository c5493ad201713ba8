// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.ExoPlaybackException): the error type
// Player.EventListener.onPlayerError receives. The stand-in player never raises one.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
}
