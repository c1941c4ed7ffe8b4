/*
 * Bridges AMap's input-tips listener to an InputTipsListener. The tips are passed along with their
 * query while the callback is live; once it is cancelled, or if it has no listener, only the
 * keyword is logged.
 */
package com.dradevio.amap.sug;

import android.util.Log;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;

import java.util.List;

public class InputTipsCallback implements Inputtips.InputtipsListener {

    InputtipsQuery query;
    InputTipsTask.InputTipsListener listener;
    boolean cancelled = false;

    public InputTipsCallback(InputtipsQuery query, InputTipsTask.InputTipsListener listener) {
        this.query = query;
        this.listener = listener;
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // A single read of the field keeps the null check and the call on the same listener even
        // if cancel runs at the same time.
        InputTipsTask.InputTipsListener listener = this.listener;
        if (listener != null) {
            if (!cancelled) {
                listener.onTipsResult(query, list, rCode);
            } else {
                logQueryError(query);
            }
        } else {
            logQueryError(query);
        }
    }

    /**
     * Cancel is one-way. Fresh delivery needs a new callback, which InputTipsTask builds on each
     * query.
     */
    public void cancel() {
        cancelled = true;
        listener = null;
    }

    private void logQueryError(InputtipsQuery query) {
        String key = "";
        try {
            key = query.getKeyword();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("Orin", "高德Sug销毁 " + key + " 搜索");
    }

}
