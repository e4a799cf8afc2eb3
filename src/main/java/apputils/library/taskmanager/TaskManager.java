package apputils.library.taskmanager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import apputils.library.utility.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks on worker threads and hands each result back to its callback on the main looper.
 * Every call starts its own task: nothing is shared between owners or between calls.
 */
public class TaskManager {

    private static final String TAG = TaskManager.class.getSimpleName();

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Unbounded cached pool: each task gets a thread at once, and idle threads are reused.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "TaskManager-" + mCount.incrementAndGet());
            // Worker threads never keep the process alive on their own.
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Starts the task for the given owner: an activity, a support fragment or a dialog fragment.
     * The result is dropped when the owner is gone by the time it arrives (a destroyed activity or
     * a fragment no longer attached).
     */
    public static <T> void startTask(final Object owner, final Task<T> task) {
        // The owner itself stays referenced by the closures until the result is delivered.
        final String name = owner.getClass().getSimpleName();
        Logger.d(TAG, "Starting task for " + name);

        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Exception error = null;
                try {
                    // Any Exception goes to the callback. An Error ends the worker with no
                    // callback at all.
                    result = task.doInBackground();
                } catch (Exception e) {
                    Logger.e(TAG, "Task failed for " + name, e);
                    error = e;
                }

                final T response = result;
                final Exception serviceError = error;
                // Posted to the main looper, so callbacks may touch views.
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked at delivery, not at start, since the owner can go while the task
                        // runs.
                        if (!isOwnerAlive(owner)) {
                            Logger.w(TAG, "Owner gone, result dropped for " + name);
                        } else if (task.getCallback() != null) {
                            task.getCallback().onResponseReceived(response, serviceError);
                        }
                    }
                });
            }
        });
    }

    private static boolean isOwnerAlive(Object owner) {
        if (owner instanceof Activity) {
            // Activity.isDestroyed needs API level 17.
            return !((Activity) owner).isDestroyed();
        } else if (owner instanceof Fragment) {
            return ((Fragment) owner).getActivity() != null;
        }
        // Owners of any other type always count as alive.
        return true;
    }
}
