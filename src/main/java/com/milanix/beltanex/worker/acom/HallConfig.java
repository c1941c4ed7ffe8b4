/*
 * Persists the worker's order-hall preferences in the store inherited from SystemConfig, so these
 * keys sit beside the group id: sort rules, filter send types, line types, hot-box and option
 * settings. Each getter re-reads its key and copies the result into a matching field, and each
 * setter updates the field and writes the key. The fields are last-seen copies that the getters
 * never consult. Enum settings are stored by name and list settings as comma-joined text, which
 * the getters parse back with defaults for missing or bad entries.
 */
package com.milanix.beltanex.worker.acom;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dradevio.home.bean.DefaultSortRuleProvider;
import com.dradevio.home.bean.OrderSortRule;
import com.dradevio.home.bean.SendType;
import com.dradevio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 工人接单配置类
 */
public class HallConfig extends SystemConfig {
    public int quickServiceOrderSwitch;//0 为关闭 ，1为开启
    private int[] stateTypeArray;//拥有租赁和运力身份的工人可设置接单专线 状态类型0 跑腿专线1 商城专线2租赁
    private int carryHotBox = 0;//0:不带热力箱、1:带热力箱
    private int optionType;//接单方式
    private String singleFilterSendType;
    private String singleSortOrderRule;
    private String quickSortOrderRule;


    public HallConfig(Context context) {
        super(context);
    }


    public void setSingleSortOrderRule(@NonNull OrderSortRule sortRule) {
        singleSortOrderRule = sortRule.name();
        putString("HallSingleSortOrderRule", singleSortOrderRule);
    }

    public void setOptionType(int optionType) {
        this.optionType = optionType;
        putInt("OptionType", optionType);
    }

    public void setQuickServiceOrderSwitch(int quickServiceOrderSwitch) {
        this.quickServiceOrderSwitch = quickServiceOrderSwitch;
        putInt("QuickServiceOrderSwitch", quickServiceOrderSwitch);
    }

    public void setRegisterJumpUrl(String url) {
        putString("RegisterJumpUrl", url);
    }

    public void setServicePhone(String phone) {
        putString("ServicePhone", phone);
    }

    /**
     * 0为跑腿 1商品 2租赁，以逗号分隔保存
     */
    public void setStateTypeArray(@NonNull int[] stateTypeArray) {
        this.stateTypeArray = stateTypeArray;

        // Joins with commas and no trailing separator: {0,2} gives "0,2". An empty array writes
        // "", which getStateTypeArray treats as unset and replaces with a migrated default.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < stateTypeArray.length; i++) {
            sb.append(stateTypeArray[i]);
            if (i != stateTypeArray.length - 1) {
                sb.append(",");
            }
        }
        putString("StateTypeArray", sb.toString());
    }

    public int getCarryHotBox() {
        return carryHotBox = getInt("CarryHotBox", 0);
    }

    @NonNull
    public OrderSortRule getQuickSortOrderRule() {
        String defaultRuleName = DefaultSortRuleProvider.getDefaultRule().name();
        quickSortOrderRule = getString("HallQuickSortOrderRule", defaultRuleName);
        // valueOf throws IllegalArgumentException when the stored name is not an OrderSortRule
        // constant; only an absent key falls back to the default rule.
        return OrderSortRule.valueOf(quickSortOrderRule);
    }

    /**
     * 设置的是可筛选的业务线，而不是单条业务筛选
     */
    @NonNull
    public ArrayList<SendType> getSingleFilterSendType() {
        String defaultSendTypeName = SendType.SEND_TYPE_ALL.name();
        singleFilterSendType = getString("HallSingleFilterSendType", defaultSendTypeName);
        ArrayList<SendType> sendTypeArrayList = new ArrayList<>();
        if (!TextUtils.isEmpty(singleFilterSendType)) {
            String[] type_array = StringUtils.splitSafe(singleFilterSendType, ",");
            if (type_array != null) {

                // Names that are not SendType constants are skipped after a stack trace, so
                // "SEND_TYPE_ALL,FOO" gives just [SEND_TYPE_ALL].
                for (String t : type_array) {
                    try {
                        sendTypeArrayList.add(SendType.valueOf(t));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        // An empty result, from a stored "" or from only unknown names, becomes [SEND_TYPE_ALL],
        // so callers never get an empty list.
        if (sendTypeArrayList.isEmpty()) {
            sendTypeArrayList.add(SendType.SEND_TYPE_ALL);
        }
        return sendTypeArrayList;

    }


    @NonNull
    public OrderSortRule getSingleSortOrderRule() {
        String defaultRuleName = DefaultSortRuleProvider.getDefaultRule().name();
        singleSortOrderRule = getString("HallSingleSortOrderRule", defaultRuleName);
        return OrderSortRule.valueOf(singleSortOrderRule);
    }

    public int getOptionType() {
        return optionType = getInt("OptionType", 0);
    }

    public int getQuickServiceOrderSwitch() {
        return quickServiceOrderSwitch = getInt("QuickServiceOrderSwitch", 0);
    }

    public String getRegisterJumpUrl() {
        return getString("RegisterJumpUrl", "");
    }

    public String getServicePhone() {
        return getString("ServicePhone", "");
    }

    public int[] getStateTypeArray() {
        String stateTypeArrayStr = getString("StateTypeArray", "");
        // With no comma list stored, the single "StateType" value is migrated if present,
        // otherwise {0} is used. The result is written back so later reads take the list branch.
        if (TextUtils.isEmpty(stateTypeArrayStr)) {
            // 将旧的单选改为多选
            int type = getInt("StateType", -1);
            if (type != -1) {
                stateTypeArray = new int[]{type};
            } else {
                stateTypeArray = new int[]{0};
            }
            setStateTypeArray(stateTypeArray);
        } else {
            String[] ts = StringUtils.splitSafe(stateTypeArrayStr, ",");
            // Entries that are null or fail to parse keep the array's default 0 at their index, so
            // "0,x,2" gives {0,0,2}.
            stateTypeArray = new int[ts.length];
            for (int i = 0; i < ts.length; i++) {
                try {
                    String t = ts[i];
                    if (t == null) {
                        continue;
                    }
                    stateTypeArray[i] = Integer.parseInt(t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return stateTypeArray;
    }

    public void setCarryHotBox(int carryHotBox) {
        this.carryHotBox = carryHotBox;
        putInt("CarryHotBox", carryHotBox);
    }


    public void setQuickSortOrderRule(@NonNull OrderSortRule sortRule) {
        quickSortOrderRule = sortRule.name();
        putString("HallQuickSortOrderRule", quickSortOrderRule);
    }


    public void setSingleFilterSendType(@NonNull List<SendType> sendTypeList) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sendTypeList.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(sendTypeList.get(i).name());
        }
        // An empty list stores "", which the getter reads back as [SEND_TYPE_ALL].
        singleFilterSendType = sb.toString();
        putString("HallSingleFilterSendType", singleFilterSendType);
    }

    /**
     * These public fields and the two nested holders live only in memory; nothing here writes them
     * to the store.
     */
    public int teamId;
    public final StartWorkConfig startWorkConfig = new StartWorkConfig();
    public final FunctionConfig functionConfig = new FunctionConfig();

    public static class StartWorkConfig { public String accidentTip = ""; public int transportToolsSwitch; }

    public static class FunctionConfig { public int routeSwitch; }
    /** 1 shows the feedback entry on the submit-success page; nothing sets it yet. */
    public int feedbackEntryFlag = 0;
    private int autoMode;

    public int getAutoMode() {
        return autoMode;
    }
}
