package com.dradevio.paylibs.union;

import android.content.Context;

import com.unionpay.UPPayAssistEx;

/**
 * Asks the UnionPay plugin which device pay (SE, e.g. a phone maker's wallet) this device has. After destroy the
 * listener hears nothing more.
 */
public class UnionSeManager {

    public interface SeListener {
        void onSeInfo(String seName, String seType, int index);

        void onFailed(String info);
    }

    private final Context context;
    private SeListener listener;

    public UnionSeManager(Context context) {
        this.context = context;
    }

    public void querySeInfo(SeListener seListener) {
        listener = seListener;
        UPPayAssistEx.querySEPayInfo(context, new UPPayAssistEx.SEPayInfoCallback() {
            @Override
            public void onResult(String seName, String seType, int cardCount) {
                if (listener != null) {
                    listener.onSeInfo(seName, seType, cardCount);
                }
            }

            @Override
            public void onError(String info) {
                if (listener != null) {
                    listener.onFailed(info);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
