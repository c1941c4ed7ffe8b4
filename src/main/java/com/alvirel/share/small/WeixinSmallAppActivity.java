/*
 * Launches a WeChat mini program from a short-lived Activity. createIntent packs the app id, name,
 * path and type as extras, and onCreate reads them back and hands them to WxMiniProgramLauncher.
 * onCreate then broadcasts ACTION_SMALL_WEIXIN so a waiting WeixinSmallAppHelper receiver fires,
 * and finishes at once with RESULT_OK. onDestroy detaches the launcher's API handle.
 */
package com.alvirel.share.small;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alvirel.share.ShareManager;
import com.dradevio.support.lib.BroadcastUtils;

public class WeixinSmallAppActivity extends Activity {

    /**
     * 构造进入微信小程序的参数
     */
    public static Intent createIntent(Context context,
                                      String appId,
                                      String appName,
                                      String path,
                                      int type) {
        // The extra keys written here must match the keys onCreate reads, or the launch gets null
        // values and type 0.
        Intent intent = new Intent(context, WeixinSmallAppActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("appName", appName);
        intent.putExtra("path", path);
        intent.putExtra("type", type);
        return intent;
    }


    WxMiniProgramLauncher launcher;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ShareManager.prepareActivity(this);
        super.onCreate(savedInstanceState);

        String appId = getIntent().getStringExtra("appId");
        String appName = getIntent().getStringExtra("appName");
        String path = getIntent().getStringExtra("path");
        // A missing type extra falls back to 0, which the launcher copies as miniprogramType 0.
        int type = getIntent().getIntExtra("type", 0);

        launcher = new WxMiniProgramLauncher(
                this,
                appId
        );
        launcher.launchMiniProgramType(appName, path, type);
        // This is sent even when WeChat is not installed, because launchMiniProgramType only shows
        // a toast in that case; the helper treats this broadcast as success.
        BroadcastUtils.sendBroadcast(this, new Intent(WeixinSmallAppHelper.ACTION_SMALL_WEIXIN));
        setResult(Activity.RESULT_OK);
        finish();
    }


    @Override
    protected void onDestroy() {
        // launcher is assigned in onCreate before finish(), so it is set by the time onDestroy
        // runs.
        launcher.detachApi();
        super.onDestroy();
    }
}
