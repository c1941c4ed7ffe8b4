/*
 * Keeps at most one input-tips request live. Each query cancels the previous task before starting
 * a new one, so only the latest query's tips reach the listener.
 */
package com.dradevio.amap.sug;

import android.content.Context;

import com.amap.api.services.help.InputtipsQuery;

public class InputTipsManager {

    Context context;
    InputTipsTask task;
    InputTipsTask.InputTipsListener listener;

    public InputTipsManager(Context context) {
        this.context = context;
    }

    private void cancelTask() {
        if (task != null) {
            task.cancel();
        }
    }

    public void cancel() {
        cancelTask();
        // After this, later queries still run, but with a null listener their results are only
        // logged until setListener is called again.
        listener = null;
    }

    public void setListener(InputTipsTask.InputTipsListener listener) {
        this.listener = listener;
    }

    public void query(InputtipsQuery query) {
        cancelTask();
        task = new InputTipsTask(context);
        task.query(query, listener);
    }
}
