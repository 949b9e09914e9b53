// Stand-in for Play Core's OnCompleteListener: told the finished task. Not the vendor's code.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
