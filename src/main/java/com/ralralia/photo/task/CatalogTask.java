package com.ralralia.photo.task;

/**
 * A piece of album work (rename, delete, forward) that reports its steps to a TaskListener: the
 * progress dialog shows, the progress is updated with (max, count), and it ends finished or
 * cancelled. A cancel tells the listener once.
 */
public class CatalogTask {
    public interface TaskListener {
        void showProgressDialog(String what);

        /** args: the maximum at index 0, the current count at index 1 (Integers). */
        void updateProgress(String what, Object... args);

        void onTaskFinished(String result);

        void onTaskCancelled(String what);
    }

    private final String what;
    private final TaskListener listener;
    private boolean cancelled;

    public CatalogTask(String what, TaskListener listener) {
        this.what = what;
        this.listener = listener;
    }

    public synchronized void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        listener.onTaskCancelled(what);
    }
}
