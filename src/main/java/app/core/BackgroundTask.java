package app.core;

import androidx.activity.b_2;

import java.io.IOException;

/**
 * Runs work in l and reports completion in q; exceptions from runInBackground propagate out of l.
 */
public abstract class BackgroundTask extends b_2 {
    public BackgroundTask() {
        super(4);
    }

    public abstract void runInBackground() throws IOException;

    public abstract void onFinished();

    @Override
    public Object l() throws IOException {
        runInBackground();
        // There is no result; onFinished gets none.
        return null;
    }

    @Override
    public void q(Object result) {
        onFinished();
    }
}
