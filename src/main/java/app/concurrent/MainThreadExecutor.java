package app.concurrent;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Runs each command on the thread of its handler, the main thread.
 */
public final class MainThreadExecutor implements Executor {
    public final Handler handler;

    public MainThreadExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable command) {
        // Always queues, even when called on the main thread, so the command runs later.
        handler.post(command);
    }
}
