// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.LoadControl): the buffering policy a
// player is built with. The stand-in player buffers nothing, so it has no members.
package com.google.android.exoplayer2;

public interface LoadControl {
}
