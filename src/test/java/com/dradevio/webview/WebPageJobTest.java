package com.dradevio.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.dradevio.webview.activity.WebViewActivity;
import com.dradevio.webview.bean.GotoCommonPay;
import com.dradevio.webview.service.WebDaemonService;
import com.milanix.beltanex.lib.util.WebPageLauncher;
import com.milanix.beltanex.worker.BaseApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import start.BackendPerClass;
import start.Host;

/** A signed-in driver opens a web page the app's way: its title and URL reach the WebView, and a call from
 * the page's script (the JS bridge) sets the title the driver sees. */
public class WebPageJobTest extends BackendPerClass {
    private static WebViewActivity openWallet(BaseApplication app) throws Exception {
        Host.signIn(app, server, "13900000001");
        ShadowWebView.setCurrentWebViewPackage(new PackageInfo());

        Intent page = WebPageLauncher.openUrlWithTitle(app, "Wallet", "https://h5.example/wallet?uid={$userid}");
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        Intent daemon = WebDaemonService.Companion.createIntent(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(daemon,
                new ComponentName(app, WebDaemonService.class),
                Robolectric.buildService(WebDaemonService.class, daemon).create().get().onBind(daemon));
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        Host.settle(3);
        return activity;
    }

    @Test
    public void pageOpensWithTitleAndUrlAndItsScriptRenamesTheTitle() throws Exception {
        WebViewActivity activity = openWallet((BaseApplication) RuntimeEnvironment.getApplication());
        WebView web = activity.findViewById(R.id.sender_list_webview);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://h5.example/wallet?uid="));
        assertTrue(Host.texts(activity.getWindow().getDecorView()).contains("Wallet"));

        activity.getJsFunction().updateWebTitle("My wallet");
        Host.settle(2);
        assertTrue(Host.texts(activity.getWindow().getDecorView()).contains("My wallet"));
        assertTrue(!activity.isFinishing());

        // A page that asks the browser for the device's location is not granted it unasked.
        boolean[] granted = {true};
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://h5.example",
                (origin, allow, retain) -> granted[0] = allow);
        assertFalse(granted[0]);
    }

    @Test
    public void pagesAliPayCallHandsItsPayInfoToThePayment() throws Exception {
        WebViewActivity activity = openWallet((BaseApplication) RuntimeEnvironment.getApplication());
        activity.getJsFunction().AliPay("app_id=1&biz_content=order", "payDone");
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("app_id=1&biz_content=order", ((GotoCommonPay) pay.getParcelableExtra("dispatchParams")).getPayInfo());
    }
}
