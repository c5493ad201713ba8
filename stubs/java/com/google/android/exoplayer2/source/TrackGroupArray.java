// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.source.TrackGroupArray): the type
// Player.EventListener.onTracksChanged receives. It carries nothing here.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
