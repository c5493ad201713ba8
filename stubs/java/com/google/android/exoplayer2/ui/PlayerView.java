// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.ui.PlayerView): a plain FrameLayout,
// usable in layouts, that holds the player attached to it. It draws no video.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {
    private Player player;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    /** No video is drawn, so there is nothing to resize. */
    public void setResizeMode(int resizeMode) {
    }
}
