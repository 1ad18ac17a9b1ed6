/*
 * Moves a TaskCallback between two executors. The background executor runs doInBackground, and
 * then onPostExecute or, if it threw, onError is posted to the main executor.
 */
package app.base;

import androidx.activity.TaskCallback;

import app.task.TaskExecutor;

/**
 * Runs a task's doInBackground() on the background executor and hands its result, or its
 * exception, to the main thread.
 */
public final class TaskDispatcher {
    public final TaskExecutor tasks;

    public TaskDispatcher(TaskExecutor tasks) {
        this.tasks = tasks;
    }

    public final void dispatch(final TaskCallback task) {
        tasks.executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    // Runs on a background thread; only an Exception is caught here, so
                    // onPostExecute is skipped whenever this call throws.
                    final Object result = task.doInBackground();
                    tasks.mainExecutor.execute(new Runnable() {
                        @Override
                        public final void run() {
                            // The result is captured as a final local so it can be carried into
                            // the main-thread runnable.
                            task.onPostExecute(result);
                        }
                    });
                } catch (final Exception e) {
                    tasks.mainExecutor.execute(new Runnable() {
                        @Override
                        public final void run() {
                            task.onError(e);
                        }
                    });
                }
            }
        });
    }
}
