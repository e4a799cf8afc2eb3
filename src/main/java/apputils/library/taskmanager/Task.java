package apputils.library.taskmanager;

/**
 * One unit of background work. doInBackground runs on a worker thread; its result, or the
 * exception it threw, goes to the callback on the main thread.
 */
public abstract class Task<T> {

    private final Callback<T> mCallback;

    public Task(Callback<T> callback) {
        // May be null; the work then still runs and its outcome is discarded.
        mCallback = callback;
    }

    /**
     * Runs off the main thread, so it must not touch views.
     */
    protected abstract T doInBackground() throws Exception;

    Callback<T> getCallback() {
        return mCallback;
    }
}
