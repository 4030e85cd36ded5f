/*
 * Moves the upload thread's progress callback onto the main thread, so subclasses implement only
 * onUIRequestProgress.
 */
package com.drasato.studybroad.network.progress;

import android.os.Handler;
import android.os.Looper;

/** Hands the upload progress, reported on OkHttp's thread, to onUIRequestProgress on the main thread. */
public abstract class UIProgressRequestListener implements ProgressRequestListener {

  private final Handler mHandler = new Handler(Looper.getMainLooper());

  @Override
  public void onRequestProgress(final long bytesWritten, final long contentLength, final boolean done) {
    // Each report is its own message, and the main queue keeps their order, so the done report
    // arrives last.
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        onUIRequestProgress(bytesWritten, contentLength, done);
      }
    });
  }

  public abstract void onUIRequestProgress(long bytesWrite, long contentLength, boolean done);
}
