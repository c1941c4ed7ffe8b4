/*
 * Reads the device's SIM phone numbers through SubscriptionManager on newer API levels and
 * TelephonyManager on older ones. Each number can be passed through a NumberTransformer before it
 * is returned. Both methods declare Exception, so failures such as a missing phone-state
 * permission reach the caller.
 */
package com.dradevio.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取当前手机定义的 SIM 卡号码并返回
 */
public class SimUtils {

    // 号码转换接口
    public interface NumberTransformer {
        String transform(String number);
    }


    /**
     * 返回手机的所有 SIM 卡号码
     */
    public static List<String> getPhoneNumbers(Context context, NumberTransformer numberTransformer) throws Exception {
        List<String> numbers = new ArrayList<>();
        // From API 24, one entry is added per active subscription. A null list, meaning no active
        // SIM, gives an empty result, and null entries are skipped. Before 24 there is always
        // exactly one entry, the line-1 number.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // API7.0， 支持多个卡
            SubscriptionManager subscriptionManager = SubscriptionManager.from(context.getApplicationContext());
            List<SubscriptionInfo> subInfoList = subscriptionManager.getActiveSubscriptionInfoList();
            if (subInfoList != null) {
                for (SubscriptionInfo subscriptionInfo : subInfoList) {
                    if (subscriptionInfo != null) {
                        String number = subscriptionInfo.getNumber();
                        // The transformer gets the raw value, which may be null or empty, so it
                        // must handle both.
                        if (numberTransformer != null) {
                            number = numberTransformer.transform(number);
                        }
                        numbers.add(number);
                    }
                }
            }
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm.getLine1Number();
            if (numberTransformer != null) {
                number = numberTransformer.transform(number);
            }
            numbers.add(number);
        }
        return numbers;
    }

    /**
     * 返回手机默认的一个 SIM 卡号码
     */
    public static String getDefaultPhoneNumber(Context context, NumberTransformer numberTransformer) throws Exception {
        String number = null;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // API7.0， 支持多个卡
            SubscriptionManager subscriptionManager = SubscriptionManager.from(context.getApplicationContext());
            // The subscription used is the default data one; if it has no active info, the number
            // is null.
            SubscriptionInfo subscriptionInfo = subscriptionManager.getActiveSubscriptionInfo(SubscriptionManager.getDefaultDataSubscriptionId());
            number = subscriptionInfo != null ? subscriptionInfo.getNumber() : null;
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // API5.1， 支持多个卡，通过反射获取默认数据卡的 subId
            SubscriptionManager subscriptionManager = SubscriptionManager.from(context.getApplicationContext());
            Class subscriptionManagerClass = subscriptionManager.getClass();
            // The public default-data-subscription getter exists only from API 24, so on 22 to 23
            // the method is looked up by name. Because it is static, invoke takes a null target,
            // and a missing method throws NoSuchMethodException to the caller.
            Method getDefaultDataSubIdMethod = subscriptionManagerClass.getMethod("getDefaultDataSubId");
            int simId = (int) getDefaultDataSubIdMethod.invoke(null);
            SubscriptionInfo subscriptionInfo = subscriptionManager.getActiveSubscriptionInfo(simId);
            number = subscriptionInfo != null ? subscriptionInfo.getNumber() : null;
        } else {
            // Below API 22 there is no subscription API, so the single line-1 number is read.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            number = tm.getLine1Number();
        }
        // Applied once to whichever branch's result, including null.
        if (numberTransformer != null) {
            number = numberTransformer.transform(number);
        }
        return number;
    }

}
