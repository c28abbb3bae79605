// Stand-in for Play services' OnCompleteListener: told when a Task ends, in success or failure.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
