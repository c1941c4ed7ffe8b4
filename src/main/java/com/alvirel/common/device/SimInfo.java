package com.alvirel.common.device;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import java.util.List;

/**
 * The serial numbers (ICCID) of the SIM cards in slot 1 and 2 for the login report.
 * Values stay "" where a card is absent or the system does not give them out.
 */
public class SimInfo {
    private final Context context;
    private String sim1Serial = "";
    private String sim2Serial = "";

    public SimInfo(Context context) {
        this.context = context;
    }

    public void init() {
        try {
            SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            List<SubscriptionInfo> list = sm == null ? null : sm.getActiveSubscriptionInfoList();
            if (list == null) {
                return;
            }
            for (SubscriptionInfo info : list) {
                String serial = info.getIccId() == null ? "" : info.getIccId();
                if (info.getSimSlotIndex() == 0) {
                    sim1Serial = serial;
                } else if (info.getSimSlotIndex() == 1) {
                    sim2Serial = serial;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSim1Serial() {
        return sim1Serial;
    }

    public String getSim2Serial() {
        return sim2Serial;
    }
}
