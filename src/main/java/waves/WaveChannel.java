/*
 * A wave view for one channel, created by WaveContainer. setWave stores the samples and schedules
 * a redraw from any thread, and onDraw joins them as a polyline spread across the width. A click
 * flips muted, changes the background, and reports the channel to the container's listener.
 */
package waves;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import lorrevel.trax.android.views.WaveContainer;

/**
 * The wave of one module channel; a tap mutes the channel or plays it again, and a muted channel
 * shows a dark red background.
 */
public final class WaveChannel extends View {
    public final WaveContainer container;
    public final int channel;
    public int[] wave;
    public boolean muted;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveChannel(Context context, WaveContainer container, int channel) {
        super(context);
        this.container = container;
        this.channel = channel;
        paint.setColor(Color.rgb(120, 220, 255));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleMute();
            }
        });
    }

    public final void toggleMute() {
        muted = !muted;
        setBackgroundColor(muted ? Color.rgb(90, 0, 0) : Color.TRANSPARENT);
        if (container.mutedListener != null) container.mutedListener.onChannelMuted(channel, muted);
    }

    public final void setWave(int[] wave) {
        this.wave = wave;
        postInvalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        int[] wave = this.wave;
        // Fewer than two samples make no segment, and this check also keeps the step calculation
        // from dividing by zero.
        if (wave == null || wave.length < 2) return;
        float middle = getHeight() / 2f;
        // Example: a width of 300 and 4 samples put the points at x 0, 100, 200 and 300.
        float step = (float) getWidth() / (wave.length - 1);
        for (int i = 1; i < wave.length; i++) {
            canvas.drawLine((i - 1) * step, middle - wave[i - 1] * middle / 32768f,
                    i * step, middle - wave[i] * middle / 32768f, paint);
        }
    }
}
