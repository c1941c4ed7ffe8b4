/*
 * Hosts Baidu bike navigation in its own screen. launch starts the activity, copying extras from
 * the caller's bundle when there is one. onCreate takes the BikeNavigateHelper singleton, shows
 * the view it creates, routes spoken guidance to a RemoteTtsEngine and registers a route listener,
 * all before it calls startBikeNavi. onPause and onResume pause and resume the engine and toggle
 * keep-screen-on. onDestroy shuts down the voice engine and releases the helper.
 */
package com.dradevio.navi.baidu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBRouteGuidanceListener;
import com.baidu.mapapi.bikenavi.adapter.IBTTSPlayer;
import com.baidu.mapapi.bikenavi.model.BikeRouteDetailInfo;
import com.baidu.mapapi.bikenavi.model.IBRouteIconInfo;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;
import com.dradevio.tts.v4.RemoteTtsEngine;
import com.dradevio.tts.v4.ResultCallback;

/**
 * BaiDuBikeGuideActivity
 */
public class BaiDuBikeGuideActivity extends FragmentActivity {

    /**
     * Set in onCreate and cleared in onDestroy; the lifecycle methods check it for null, so pause
     * or resume after teardown does nothing.
     */
    private BikeNavigateHelper navigateHelper;

    /**
     * A null bundle starts the activity with no extras.
     */
    public static void launch(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, BaiDuBikeGuideActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /**
     * Created in initTtsPlayer and shut down in onDestroy.
     */
    private RemoteTtsEngine voicePlayer;

    private void initTtsPlayer() {
        // The result callback ignores every result it receives.
        voicePlayer = new RemoteTtsEngine(this, new ResultCallback() {
            @Override
            public void onResult(String s) {

            }
        });
        // The player reads voicePlayer each time it speaks, so the field must be assigned first,
        // as it is on the line above.
        navigateHelper.setTTsPlayer(new IBTTSPlayer() {
            @Override
            public int playTTSText(String speech, boolean isQudifinaTTS) {
                String s = speech;
                try {
                    // Removes each parenthesised run of letters ending in a digit from 0 to 5,
                    // e.g. "turn(zuo3) left" becomes "turn left"; "(5)" also matches because the
                    // letters are optional. If replacement throws, the original text is spoken.
                    s = s.replaceAll("\\([a-zA-Z]*[0-5]\\)", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Logs both the original and the cleaned text at error level.
                Log.e("Finals", "语音播报:" + speech + "  修改后 " + s);
                voicePlayer.speakText(s);
                // Returns 1 whatever speakText does.
                return 1;
            }
        });
    }

    private void initRouteListener() {
        // Only arrival is acted on, with a short toast; every other callback has an empty body.
        navigateHelper.setRouteGuidanceListener(this, new IBRouteGuidanceListener() {
            @Override
            public void onArriveDest() {
                Toast.makeText(BaiDuBikeGuideActivity.this, "目的地已到达，本次导航结束！！！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onGpsStatusChange(CharSequence charSequence, Drawable drawable) {

            }

            @Override
            public void onRouteFarAway(CharSequence charSequence, Drawable drawable) {

            }

            @Override
            public void onRoutePlanYawing(CharSequence charSequence, Drawable drawable) {

            }

            @Override
            public void onReRouteComplete() {

            }

            @Override
            public void onVibrate() {

            }

            @Override
            public void onRouteGuideKind(RouteGuideKind routeGuideKind) {

            }

            @Override
            public void onRoadGuideTextUpdate(CharSequence charSequence, CharSequence charSequence1) {

            }

            @Override
            public void onRemainDistanceUpdate(CharSequence charSequence) {

            }

            @Override
            public void onRemainTimeUpdate(CharSequence charSequence) {

            }

            @Override
            public void onGetRouteDetailInfo(BikeRouteDetailInfo bikeRouteDetailInfo) {

            }

            @Override
            public void onRouteGuideIconUpdate(Drawable drawable) {

            }

            @Override
            public void onRouteGuideIconInfoUpdate(IBRouteIconInfo iBRouteIconInfo) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigateHelper = BikeNavigateHelper.getInstance();
        // When the helper returns no view, no content view is set.
        View view = navigateHelper.onCreate(this);
        if (view != null) {
            setContentView(view);
        }
        initTtsPlayer();
        initRouteListener();
        // Called last, once the helper, TTS player and listener are in place.
        navigateHelper.startBikeNavi(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The voice engine is shut down before the helper's engine is uninitialised and the helper
        // quits; the field is then nulled so later lifecycle calls skip it.
        if (voicePlayer != null) {
            voicePlayer.shutdown();
        }
        if (navigateHelper != null) {
            navigateHelper.unInitNaviEngine();
            navigateHelper.quit();
            navigateHelper = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (navigateHelper != null) {
            navigateHelper.pause();
            // The screen is kept on only while the activity is resumed and a helper exists.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (navigateHelper != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            navigateHelper.resume();
        }
    }

    /**
     * Empty override: any request to change orientation is ignored and the current orientation is
     * kept.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {

    }
}
