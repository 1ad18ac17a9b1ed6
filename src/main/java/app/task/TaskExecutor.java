package app.task;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.concurrent.MainThreadExecutor;

/**
 * A pair of executors: executor runs the work, mainExecutor posts to the main thread. The copy
 * constructor makes one whose work runs on the other's main thread.
 */
public final class TaskExecutor {
    public final Executor executor;
    public final MainThreadExecutor mainExecutor;

    /**
     * threads is the pool size; newFixedThreadPool rejects a value below 1.
     */
    public TaskExecutor(int threads, Handler handler) {
        this.executor = Executors.newFixedThreadPool(threads);
        this.mainExecutor = new MainThreadExecutor(handler);
    }

    /**
     * Both fields are background's main-thread executor, so work and results both run on that main
     * thread.
     */
    public TaskExecutor(TaskExecutor background) {
        this.executor = background.mainExecutor;
        this.mainExecutor = background.mainExecutor;
    }
}
