/*
 * Callback that reports request-body progress as bytes written so far, the total content length
 * and a completion flag.
 */
package com.drasato.studybroad.network.progress;

public interface ProgressRequestListener {
  void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
