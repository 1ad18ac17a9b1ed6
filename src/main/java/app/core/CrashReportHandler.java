/*
 * Handles uncaught exceptions by passing the throwable to a callback on a new CrashReportSender
 * thread. It then waits 200 ms and hands the exception to the handler it replaced, or exits with
 * status 2 if there was none.
 */
package app.core;

import android.util.Log;

import androidx.activity.TaskCallback;


public final class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    public final TaskCallback task;
    public final Thread.UncaughtExceptionHandler previousHandler;

    public CrashReportHandler(TaskCallback callback, Thread.UncaughtExceptionHandler defaultExceptionHandler) {
        this.task = callback;
        this.previousHandler = defaultExceptionHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("CrashReportHandler", "Uncaught Exception. Sending Trace");
        CrashReportSender sender = new CrashReportSender(task, throwable);
        sender.start();
        // The pause gives the sender thread a chance to run before the process may end. The sender
        // is never joined, so a slow callback can be cut off.
        Utils.sleepQuietly(200);
        if (previousHandler != null)
            previousHandler.uncaughtException(thread, throwable);
        else
            System.exit(2);
    }
}
