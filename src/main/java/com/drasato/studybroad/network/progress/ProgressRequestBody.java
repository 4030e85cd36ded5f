/*
 * Counts bytes as the wrapped body writes them through an extra sink layer, and calls the listener
 * with the running total after each chunk.
 */
package com.drasato.studybroad.network.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/** Wraps a body (its type and length stay the wrapped one's) and reports the bytes written. */
public class ProgressRequestBody extends RequestBody {

  private final RequestBody requestBody;
  private final ProgressRequestListener progressListener;

  public ProgressRequestBody(RequestBody requestBody, ProgressRequestListener progressListener) {
    this.requestBody = requestBody;
    this.progressListener = progressListener;
  }

  @Override
  public MediaType contentType() {
    return requestBody.contentType();
  }

  @Override
  public long contentLength() throws IOException {
    return requestBody.contentLength();
  }

  @Override
  public void writeTo(BufferedSink sink) throws IOException {
    // Taken once per write, before any bytes flow.
    final long contentLength = contentLength();
    BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
      // A fresh counter for each writeTo call, so a repeated write counts from zero again.
      long written;

      @Override
      public void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        written += byteCount;
        // With a length of 1000 written as chunks of 600 and 400, the listener gets 600 (not done)
        // and then 1000 (done).
        progressListener.onRequestProgress(written, contentLength, written == contentLength);
      }
    });
    requestBody.writeTo(counting);
    // The buffered layer holds bytes until it is flushed; without this the last chunk never
    // reaches sink or the listener.
    counting.flush();
  }
}
