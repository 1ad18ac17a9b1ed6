/*
 * Static fields shared across the app, holding a task dispatcher, an image cache under the name
 * logger, and a task executor.
 */
package app.core;

import app.blur.ImageCache;
import app.base.TaskDispatcher;
import app.task.TaskExecutor;

public final class AppGlobals {
    public static TaskDispatcher dispatcher;
    public static ImageCache logger;
    public static TaskExecutor mainThread;
}
