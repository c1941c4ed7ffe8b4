/*
 * Starts one asynchronous AMap input-tips request and keeps its callback so that cancel can stop
 * delivery. The request itself is not withdrawn.
 */
package com.dradevio.amap.sug;

import android.content.Context;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;

import java.util.List;

public class InputTipsTask {

    Context context;
    Inputtips inputtips;
    InputTipsCallback callback;


    public InputTipsTask(Context context) {
        this.context = context;
    }

    public interface InputTipsListener {

        void onTipsResult(InputtipsQuery query, List<Tip> list, int rCode);
    }

    /**
     * Before the first query there is no callback, so cancel does nothing.
     */
    public void cancel() {
        if (callback != null) {
            callback.cancel();
        }
    }

    public void query(InputtipsQuery query, InputTipsListener listener) {
        inputtips = new Inputtips(context, query);
        // The callback is built and attached before requestInputtipsAsyn, so the listener is in
        // place before the request starts.
        callback = new InputTipsCallback(query, listener);
        inputtips.setInputtipsListener(callback);
        inputtips.requestInputtipsAsyn();
    }
}
