package app.core;

import androidx.activity.TaskCallback;

import java.io.IOException;

/**
 * Runs work in doInBackground and reports completion in onPostExecute; exceptions from
 * runInBackground propagate out of doInBackground.
 */
public abstract class BackgroundTask extends TaskCallback {
    public BackgroundTask() {
        super(4);
    }

    public abstract void runInBackground() throws IOException;

    public abstract void onFinished();

    @Override
    public Object doInBackground() throws IOException {
        runInBackground();
        // There is no result; onFinished gets none.
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        onFinished();
    }
}
