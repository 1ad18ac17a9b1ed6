/*
 * Callback base whose onResult ignores its argument and calls run, for follow-up actions that need
 * no input value.
 */
package app.core;

import androidx.activity.TaskCallback;

public abstract class SimpleTask extends TaskCallback {
    public SimpleTask() {
        super(5);
    }

    public abstract void run();

    @Override
    public void onResult(Object result) {
        run();
    }
}
