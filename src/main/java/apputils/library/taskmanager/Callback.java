package apputils.library.taskmanager;

/**
 * Receives the outcome of a {@link Task} on the main thread: the result with a null exception, or
 * a null result with the exception that doInBackground threw.
 */
public interface Callback<T> {
    /**
     * When serviceError is non-null, response is null; a null response alone can still be a valid
     * result.
     */
    void onResponseReceived(T response, Exception serviceError);
}
