// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.trackselection.TrackSelector): what a
// player is built with. The stand-in player has no tracks to select.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
