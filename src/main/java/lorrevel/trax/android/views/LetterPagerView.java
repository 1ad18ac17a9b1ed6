/*
 * A vertical index bar over the 27 characters of LETTERS. A touch maps its y position to one of 27
 * equal slices, makes that letter current, redraws, and tells the listener. onDraw colours each
 * letter by asking the provider whether it has an index for it. Both provider and listener may be
 * null.
 */
package lorrevel.trax.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A column of the letters # and A to Z; touching one selects it. Letters the provider has nothing
 * for are dimmed and the current letter is highlighted.
 */
public final class LetterPagerView extends View {
    public static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public interface LetterIndexProvider {
        int indexForLetter(char letter);
    }

    public interface OnLetterSelectedListener {
        void onLetterSelected(char letter);
    }

    public LetterIndexProvider provider;
    public OnLetterSelectedListener listener;
    /**
     * A space matches no letter in LETTERS, so at first nothing is highlighted.
     */
    public char currentLetter = ' ';
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LetterPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public final void setPagesProvider(LetterIndexProvider provider) {
        this.provider = provider;
    }

    public final void setOnLetterSelectedListener(OnLetterSelectedListener listener) {
        this.listener = listener;
    }

    public final void setCurrentLetter(char letter) {
        this.currentLetter = letter;
        invalidate();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Before layout the height is zero, which would make the division below fail.
        if (getHeight() == 0) return false;
        // Example: height 540 and y 100 give 100*27/540 = 5, the letter 'E'. Touches above or
        // below the view are clamped to '#' or 'Z'.
        int index = (int) (event.getY() * LETTERS.length() / getHeight());
        char letter = LETTERS.charAt(Math.max(0, Math.min(LETTERS.length() - 1, index)));
        // Lifting the finger selects nothing, and moving within the same letter does not fire the
        // listener again.
        if (event.getAction() != MotionEvent.ACTION_UP && letter != currentLetter) {
            setCurrentLetter(letter);
            if (listener != null) listener.onLetterSelected(letter);
        }
        return true;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        float step = (float) getHeight() / LETTERS.length();
        paint.setTextSize(step * 0.8f);
        for (int i = 0; i < LETTERS.length(); i++) {
            char letter = LETTERS.charAt(i);
            // A negative index from the provider means there is nothing for that letter.
            boolean present = provider != null && provider.indexForLetter(letter) >= 0;
            paint.setColor(letter == currentLetter ? Color.YELLOW : present ? Color.WHITE : Color.GRAY);
            // Each baseline sits 0.8 of the way down its slice, which matches a text size of 0.8
            // slices.
            canvas.drawText(String.valueOf(letter), getWidth() / 2f, step * (i + 0.8f), paint);
        }
    }
}
