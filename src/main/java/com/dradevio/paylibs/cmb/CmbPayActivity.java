/*
 * Hosts a CMB payment. onCreate sets the layout, wires the success button, then reads the
 * CmbPayBean extra, creates the SDK object through cmbapi.b_2.a and sends the request. Each
 * outcome goes through returnResult, which broadcasts ACTION_PAY_RESULT with errCode and
 * errorMessage and then finishes the activity; CmbPayment listens for it. Codes used: 0 success,
 * -1 bad data, -2 no intent, -3 send failed, -4 SDK failure response, -5 and -6 when api.c returns
 * false.
 */
package com.dradevio.paylibs.cmb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cmbapi.d_2;
import cmbapi.e_2;
import cmbapi.g_2;
import cmbapi.h_2;

import com.dradevio.paylibs.R;
import com.dradevio.support.lib.BroadcastUtils;

public class CmbPayActivity extends Activity implements e_2,
        View.OnClickListener {
    cmbapi.a_2 api = null;
    CmbPayBean payBean;
    View successButton;

    private void handleIntent() {
        Intent it = getIntent();
        if (null != it) {
            try {
                // A missing extra gives a null bean, and getAppId then throws; this is caught and
                // reported as -1.
                payBean = (CmbPayBean) it.getSerializableExtra("CmbPayBean");
                api = cmbapi.b_2.a(this, payBean.getAppId());
                api.c(it, this);
                startPay(payBean);
            } catch (Exception e) {
                returnResult(-1, "数据缺失异常");
                e.printStackTrace();
            }
        } else {
            returnResult(-2, "未知错误");
        }
    }

    private void initViews() {
        successButton = findViewById(R.id.pay_success);
        successButton.setOnClickListener(this);
    }

    /**
     * Every exit path, including errors, passes through here, so CmbPayment always receives one
     * broadcast before the activity closes.
     */
    private void returnResult(int result, String message) {
        Intent intent = new Intent(CmbPayment.ACTION_PAY_RESULT);
        intent.putExtra("errCode", result);
        intent.putExtra("errorMessage", message);
        BroadcastUtils.sendBroadcast(this, intent);
        this.finish();
    }

    private void startPay(CmbPayBean bean) {
        g_2 req = new g_2();
        req.e = true;
        req.b = bean.getJumpUrl();
        req.c = bean.getH5Url();
        req.a = bean.getRequestData();
        req.d = bean.getMethod();
        int sdkResult = api.d(req);
        // Any result other than d_2.j is reported as -3, with the code appended to the message,
        // for example "调用支付失败(5)".
        if (sdkResult != d_2.j) {
            returnResult(-3, "调用支付失败(" + sdkResult + ")");
        }
    }

    @Override
    public void a(h_2 resp) {
        // An a field of 0 maps to code 0; any other value maps to -4, with b as the message.
        if (resp.a == 0) {
            returnResult(0, "");
        } else {
            returnResult(-4, resp.b);
        }
    }

    @Override
    public void finish() {
        // Because returnResult calls finish, the static b_2.c call runs on every exit path.
        cmbapi.b_2.c();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skipped while api is still null, for example when handleIntent failed before creating
        // it.
        if (null != api && !api.c(data, this)) {
            returnResult(-6, "未知错误-6");
        }
    }

    @Override
    public void onBackPressed() {
        // The back key reports code 0, the same as success, not a separate cancel code.
        returnResult(0, "");
    }

    @Override
    public void onClick(View v) {
        if (v.equals(successButton)) {
            returnResult(0, "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uu_cmb_pay_activity);
        initViews();
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent, so later getIntent calls see it and not the launch intent.
        setIntent(intent);
        if (null != api && !api.c(intent, this)) {
            returnResult(-5, "未知错误-7");
        }
    }
}
