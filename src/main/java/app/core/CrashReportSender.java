package app.core;

import androidx.activity.b_2;

/**
 * Delivers the throwable to the callback off the crashing thread.
 */
public final class CrashReportSender extends Thread {
    public final b_2 task;
    public final Throwable error;

    public CrashReportSender(b_2 task, Throwable error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        task.o(error);
    }
}
