// Stand-in for Google Play services' OnSuccessListener: told the result of a successful task. Not the vendor's code.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
