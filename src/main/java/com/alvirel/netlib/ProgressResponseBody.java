package com.alvirel.netlib;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * A download body that reports the bytes read so far to its listener (when it has one).
 */
public class ProgressResponseBody extends ResponseBody {

    public interface DownloadListener {
        void onProgress(long bytesRead, long contentLength, boolean done);
    }

    private final ResponseBody body;
    private final DownloadListener listener;
    private BufferedSource source;

    public ProgressResponseBody(ResponseBody body, DownloadListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                private long total;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    total += read == -1 ? 0 : read;
                    if (listener != null) {
                        listener.onProgress(total, contentLength(), read == -1);
                    }
                    return read;
                }
            });
        }
        return source;
    }
}
