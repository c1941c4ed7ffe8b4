/*
 * Turns a tag-binding outcome into an app-local broadcast on DEVICE_ACTION. It carries Finals_Type
 * 2, the Id passed to bindTags and a Success flag. Code and Message are added only when non-empty,
 * so a success broadcast has neither. Any exception while sending is printed and swallowed.
 */
package com.dradevio.alipush.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dradevio.alipush.PushCallback;
import com.dradevio.alipush.PushConfig;

public class BindTagCallback extends PushCallback<Integer> {

    Context context;

    public BindTagCallback(Context context,Integer id) {
        super(id);
        this.context = context;
    }

    private Intent bindBroadcast(Context context,int id, boolean success, String code, String msg) {
        Intent intent = new Intent(PushConfig.DEVICE_ACTION);
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(context.getPackageName());
        intent.putExtra("Finals_Type", 2);
        intent.putExtra("Id", id);
        intent.putExtra("Success", success);
        // Null and empty both skip the extra, so receivers must treat a missing Code as none
        // given.
        if(!TextUtils.isEmpty(code)) {
            intent.putExtra("Code",code);
        }
        if(!TextUtils.isEmpty(msg)) {
            intent.putExtra("Message",msg);
        }
        return intent;
    }

    @Override
    protected void handleFailure(String code, String msg, Integer id) {
        try {
            Intent intent = bindBroadcast(this.context,id,false, code,msg);
            context.sendBroadcast(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void handleSuccess(String ret, Integer id) {
        try {
            Intent intent = bindBroadcast(context,id,true,null,null);
            context.sendBroadcast(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
