/*
 * Thread whose run passes the stored throwable to the callback's onResult, so the callback runs
 * off the thread that crashed.
 */
package app.core;

import androidx.activity.TaskCallback;

public final class CrashReportSender extends Thread {
    public final TaskCallback task;
    public final Throwable error;

    public CrashReportSender(TaskCallback task, Throwable error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        task.onResult(error);
    }
}
