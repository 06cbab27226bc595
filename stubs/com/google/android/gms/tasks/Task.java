// Stand-in for Google Play services' Task: always already complete, holding a result or a failure.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;
    private final Exception failure;

    public Task(TResult result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (failure != null) {
            if (exceptionType.isInstance(failure)) {
                throw exceptionType.cast(failure);
            }
            throw new IllegalStateException(failure);
        }
        return result;
    }
}
