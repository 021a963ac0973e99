/*
 * Stand-in for a Play services task that has already finished: a listener added to it hears the
 * outcome at once.
 */
package com.google.android.gms.tasks;

public class Task<T> {
    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // Calls back at once; Play services defers this to the main thread.
        listener.onComplete(this);
        return this;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
