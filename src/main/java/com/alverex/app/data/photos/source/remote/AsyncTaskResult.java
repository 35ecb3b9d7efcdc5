package com.alverex.app.data.photos.source.remote;

/**
 * The outcome of a background task: either a result or the error that stopped it.
 */
public class AsyncTaskResult<T> {

    private T result;
    private Exception error;

    public AsyncTaskResult(T result) {
        this.result = result;
    }

    public AsyncTaskResult(Exception error) {
        this.error = error;
    }

    /**
     * hasError looks only at the error, so a result constructed as null still counts as success.
     */
    public boolean hasError() {
        return error != null;
    }

    public Exception getError() {
        return error;
    }

    public T getResult() {
        return result;
    }
}
