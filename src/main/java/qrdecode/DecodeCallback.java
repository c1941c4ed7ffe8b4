package qrdecode;

import com.google.zxing.Result;

/**
 * Told each code read from a camera frame.
 */
public interface DecodeCallback {
    void onDecoded(Result result);
}
