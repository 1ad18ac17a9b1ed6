/*
 * Keeps one WaveChannel per channel, each added with an equal weighted share of the layout. When
 * tapped, a channel reads mutedListener from this container, so the listener can be set before or
 * after setChannels.
 */
package lorrevel.trax.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import player.OnChannelMutedListener;
import waves.WaveChannel;

/**
 * Holds one WaveChannel per channel of the playing module.
 */
public final class WaveContainer extends LinearLayout {
    public WaveChannel[] channelViews = new WaveChannel[0];
    public OnChannelMutedListener mutedListener;

    public WaveContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setOnChannelMutedListener(OnChannelMutedListener listener) {
        this.mutedListener = listener;
    }

    /**
     * Rebuilds the channel views when the count changes.
     */
    public final void setChannels(int count) {
        // An unchanged count keeps the existing views along with their mute state and waves.
        if (count == channelViews.length) return;
        removeAllViews();
        channelViews = new WaveChannel[count];
        for (int i = 0; i < count; i++) {
            channelViews[i] = new WaveChannel(getContext(), this, i);
            addView(channelViews[i], new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }
}
