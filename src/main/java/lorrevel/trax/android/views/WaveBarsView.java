/*
 * Draws the left channel of an interleaved stereo buffer, one frame per pixel column, either as a
 * stroked path or as vertical lines from the middle, as WaveSettings.waveType selects. setWave
 * only stores the array and does not invalidate the view. syncStart picks the first frame so that
 * successive buffers line up.
 */
package lorrevel.trax.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.wave.WaveSettings;

/**
 * Draws the latest played samples (interleaved stereo, left channel shown) as a line or as solid
 * bars from the middle, per WaveSettings.
 */
public final class WaveBarsView extends View {
    public short[] wave;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public WaveBarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(120, 220, 255));
        paint.setStrokeWidth(2f);
    }

    public final void setWave(short[] samples) {
        this.wave = samples;
    }

    /**
     * The first left sample where the wave rises through zero, or 0 without sync or crossing.
     */
    public static int syncStart(short[] wave, int frames) {
        if (!WaveSettings.waveSync) return 0;
        // Left samples sit at even indices, so frame i's left sample is wave[i*2].
        for (int i = 1; i < frames; i++) {
            if (wave[(i - 1) * 2] < 0 && wave[i * 2] >= 0) return i;
        }
        return 0;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        short[] wave = this.wave;
        int width = getWidth();
        if (wave == null || width == 0) return;
        float middle = getHeight() / 2f;
        // At most half of the frames are shown, and no more than the width. Example: 4096 shorts
        // hold 2048 frames; a width of 800 shows 800 frames, and the crossing is searched in the
        // first 1248, so start + frames never passes the end.
        int frames = Math.min(width, wave.length / 4);
        int start = syncStart(wave, wave.length / 2 - frames);
        path.reset();
        for (int x = 0; x < frames; x++) {
            // Scales a sample to half the height: -32768 lands on the bottom edge, and 32767 lands
            // just under the top.
            float y = middle - wave[(start + x) * 2] * middle / 32768f;
            if (WaveSettings.waveType == 2) {
                canvas.drawLine(x, middle, x, y, paint);
            } else if (x == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        if (WaveSettings.waveType != 2) {
            // The stroke style matters only for the path, since drawLine always draws a stroke.
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
    }
}
