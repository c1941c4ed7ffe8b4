/*
 * Decodes a raw InputStream into a looping Lottie drawable for Glide. The stream is wrapped in an
 * Okio buffer and its leading bytes are peeked to choose the zip or JSON loader. The result is
 * wrapped in a LottieDrawableResource whose size is the byte count the stream reported as
 * available.
 */
package com.dradevio.lottie;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieResult;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

import okio.BufferedSource;
import okio.Okio;

public class LottieStreamDecoder implements ResourceDecoder<InputStream, LottieDrawable> {

    private byte[] zipSignature = new byte[]{(byte) 0x50, (byte) 0x4B, 0x03, 0x04};

    /**
     * Reads through a peek view, so the bytes checked here are not consumed and the chosen loader
     * still sees the stream from its start. A read failure, including a stream shorter than the
     * signature, returns false and sends the data to the JSON path.
     */
    private boolean isZipStream(BufferedSource bufferedSource) {
        try {
            bufferedSource = bufferedSource.peek();
            for (int i = 0; i < zipSignature.length; i++) {
                byte b = bufferedSource.readByte();
                if (b != zipSignature[i]) {
                    return false;
                }
            }
            bufferedSource.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Nullable
    @Override
    public Resource<LottieDrawable> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
        try {
            // Read before wrapping, while no bytes have been buffered; the value becomes the
            // resource size Glide reports.
            int l = source.available();
            BufferedSource bufferedSource = Okio.buffer(Okio.source(source));
            LottieResult<LottieComposition> composition;
            if (isZipStream(bufferedSource)) {
                composition = LottieCompositionFactory.fromZipStreamSync(new ZipInputStream(bufferedSource.inputStream()), null);
            } else {
                composition = LottieCompositionFactory.fromJsonInputStreamSync(bufferedSource.inputStream(), null);
            }
            // A failed parse yields a null value with the loader's exception as the cause. That
            // IOException is wrapped once more by the catch below, so callers always receive an
            // IOException.
            if (composition.getValue() == null) {
                throw new IOException("Cannot load lottie from stream ", composition.getException());
            }
            LottieCachedDrawable lottieCachedDrawable = new LottieCachedDrawable(composition.getValue());
            return new LottieDrawableResource(lottieCachedDrawable, l);
        } catch (Exception e) {
            throw new IOException("Cannot load lottie from stream", e);
        }
    }

    /**
     * Accepts every stream, so a source that is not Lottie data fails inside decode instead of
     * being skipped here.
     */
    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
        return true;
    }
}
