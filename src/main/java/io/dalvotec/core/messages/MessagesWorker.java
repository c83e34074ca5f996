/*
 * Runs message work on one background thread, so posted tasks execute one at a time in submission
 * order. call logs a task's exception instead of letting it escape.
 */
package io.dalvotec.core.messages;

import io.dalvotec.core.*;

import java.util.concurrent.*;

public class MessagesWorker {
    private static final MessagesWorker instance = new MessagesWorker();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static MessagesWorker getInstance() {
        return instance;
    }

    public void post(Runnable runnable) {
        executor.execute(runnable);
    }

    public void call(String where, Task task) {
        post(() -> {
            try {
                task.run();
            } catch (Exception e) {
                ErrorLog.report("MessagesWorker", where, e);
            }
        });
    }

    public void onBackground() {
        post(() -> {
            // The check runs on the worker, after work already queued, so the database closes only
            // if the app is still inactive by then.
            if (!Application.isActive()) MessagesStore.getInstance().close();
        });
    }

    public interface Task {
        void run() throws Exception;
    }
}
