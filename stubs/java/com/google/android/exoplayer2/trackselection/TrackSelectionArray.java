// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.trackselection.TrackSelectionArray):
// the type Player.EventListener.onTracksChanged receives. It carries nothing here.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
