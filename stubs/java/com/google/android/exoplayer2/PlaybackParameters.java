// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.PlaybackParameters): the type
// Player.EventListener.onPlaybackParametersChanged receives. It carries nothing here.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
