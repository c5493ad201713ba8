// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.Timeline): the type
// Player.EventListener.onTimelineChanged receives. It carries nothing here.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
