package app.core;

import androidx.activity.b_2;

/**
 * Adapts a callback taking one argument to a no-argument action; the argument is ignored.
 */
public abstract class SimpleTask extends b_2 {
    public SimpleTask() {
        super(5);
    }

    public abstract void runInBackground();

    @Override
    public void o(Object result) {
        runInBackground();
    }
}
