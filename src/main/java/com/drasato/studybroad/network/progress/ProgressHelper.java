/*
 * Wraps an OkHttp request body together with a progress listener by constructing a
 * ProgressRequestBody from both.
 */
package com.drasato.studybroad.network.progress;

import okhttp3.RequestBody;

public class ProgressHelper {

  public static ProgressRequestBody addProgressRequestListener(RequestBody requestBody, ProgressRequestListener progressListener) {
    return new ProgressRequestBody(requestBody, progressListener);
  }
}
