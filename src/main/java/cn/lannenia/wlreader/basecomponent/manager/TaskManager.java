package cn.lannenia.wlreader.basecomponent.manager;

import android.os.AsyncTask;

/**
 * Runs AsyncTasks on the thread pool, so that they run side by side.
 */
public class TaskManager {

    @SuppressWarnings("unchecked")
    public static <P> void executeAsyncTask(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @SuppressWarnings("unchecked")
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        executeAsyncTask(task, params);
    }
}
