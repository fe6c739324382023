// Stand-in for Google Play services' OnSuccessListener (play-services-tasks): receives a Task's
// result when the task succeeds.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
