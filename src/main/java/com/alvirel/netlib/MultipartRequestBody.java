package com.alvirel.netlib;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * An upload body that reports the bytes written so far to its listener (when it has one).
 */
public class MultipartRequestBody extends RequestBody {

    public interface UploadListener {
        void onProgress(long bytesWritten, long contentLength);
    }

    private final RequestBody body;
    private final UploadListener listener;

    public MultipartRequestBody(RequestBody body, UploadListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long length = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (listener != null) {
                    listener.onProgress(written, length);
                }
            }
        });
        body.writeTo(counting);
        counting.flush();
    }
}
