/*
 * Shows a text-input dialog in one of two modes chosen at construction. In apply mode, a non-empty
 * reason opens a second confirmation dialog. That dialog's confirm button sends a
 * VerifyPasswordRequest with userId and reason. A valid response opens the returned terminate page
 * URL with the reason attached, and an invalid one shows its message. In reason mode, the text
 * must reach 20 characters before the CompleteListener fires; the reason field and the single
 * cancelRequest are shared by these steps, so setUserId has to be called before the request is
 * sent.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.milanix.beltanex.lib.util.WebPageLauncher;
import com.milanix.beltanex.worker.utils.AppUtils;
import com.dradevio.driver.dialog.process.BaseDialogProcess;
import com.dradevio.driver.dialog.process.EditSubtitleDialogProcess;
import com.dradevio.net.driver.CommonRequestTask;
import com.dradevio.net.driver.TerminatePageData;
import com.dradevio.net.driver.VerifyPasswordRequest;
import com.dradevio.retrofit2.bean.ApiResponse;
import com.dradevio.system.R;
import com.dradevio.util.ActivityLauncher;
import dialog.DialogBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注销账户
 */
public class CancelAccountDialog extends BaseAttachedDialog implements BaseDialogProcess.DialogWindow {

    /**
     * Fired by reason mode once the entered text passes the 20-character check, and only if a
     * listener was set through setCallback.
     */
    @FunctionalInterface
    public interface CompleteListener { void onComplete(); }

    // 申请注销账户
    public static final int MODE_APPLY = 0;

    // 填写完成订单原因
    public static final int MODE_REASON = 1;

    /**
     * Trimmed input text, overwritten on every type-1 button press before it is checked, so
     * getReason can return text that was rejected.
     */
    private String reason;
    CompleteListener callback;
    private final Context context;
    /**
     * Passed to VerifyPasswordRequest as is; it stays null unless setUserId runs before the
     * confirm step.
     */
    private String userId;
    /**
     * Holds at most one live request; it is cancelled and cleared before a new one is created and
     * when stopRequest is called.
     */
    CommonRequestTask cancelRequest = null;

    /**
     * The literals 0 and 1 match MODE_APPLY and MODE_REASON; for any other mode this class sets no
     * title, hint or click listener.
     */
    public CancelAccountDialog(@NonNull Context context, int mode) {
        super(context);
        this.context = context;
        if (mode == 0) {
            setupApplyView();//申请注销账户
        } else if (mode == 1) {
            setupReasonView();//填写完成订单原因
        }
    }

    private void abortRequest() {
        if (cancelRequest != null) {
            cancelRequest.cancel();
            cancelRequest = null;
        }
    }

    /**
     * Cancelling first means a repeated confirm does not leave an earlier request running beside
     * the new one; handleResult receives the response.
     */
    private void submitCancel() {
        abortRequest();
        cancelRequest = new CommonRequestTask(context);
        cancelRequest.sendRequest(new VerifyPasswordRequest(userId, reason), this::handleResult);
    }

     /**
      * Button type 1 reads and checks the reason, type 0 returns true without further work, and
      * any other type returns false.
      */
     private void setupApplyView() {
        getDialogProcess().setInputMode(1);
        getDialogProcess().setTitle("你确定申请注销账户吗？");
        getDialogProcess().setHint("请填写注销账户的原因…");
        getDialogProcess().setSubTitle("提交经审核通过后，您将永久无法使用UU跑腿接单，可再思考思考哦");
        getDialogProcess().setClickListener(new BaseDialogProcess.OnDialogClickListener() {
            @Override
            public boolean onButtonClick(BaseDialogProcess baseDialogProcess, int buttonType, Object data) {
                if (buttonType == 1) {
                    reason = getDialogProcess().getText().toString().trim();



                    // Because the text was trimmed, whitespace-only input counts as empty and gets
                    // the toast.
                    if (TextUtils.isEmpty(reason)) {
                        AppUtils.showToast(context, "原因不能为空");
                        return false;
                    }

                    // The request itself is only sent from the confirmation dialog's type-1
                    // button.
                    showConfirmDialog();
                    return true;
                } else if (buttonType == 0) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 填写完成订单原因
     */
    private void setupReasonView() {
        getDialogProcess().setInputMode(1);
        getDialogProcess().setHint("输入完成原因,不少于20个字");

        getDialogProcess().setClickListener(new BaseDialogProcess.OnDialogClickListener() {
            @Override
            public boolean onButtonClick(BaseDialogProcess baseDialogProcess, int buttonType, Object data) {
                if (buttonType == 1) {
                    reason = getDialogProcess().getText().toString().trim();
                    // Length is counted in Java chars after trimming, so 19 characters are
                    // rejected and 20 pass; with no callback set, valid text falls through to
                    // return false.
                    if (TextUtils.isEmpty(reason) || reason.length() < 20) {
                        AppUtils.showToast(context, "完成订单原因不得少于20字");
                        return false;
                    } else if (callback != null) {
                        callback.onComplete();
                        return true;
                    }
                } else if (buttonType == 0) {
                    return true;
                }
                return false;
            }
        });
    }

    private void handleResult(ApiResponse result) {
        if (result.isValid()) {
            TerminatePageData response = ((TerminatePageData)result.getData());
            Intent intent = WebPageLauncher.openUrl(getContext(),response.getTerminatePageUrl());
            try {
                // The reason travels as a JSON string under extraData, e.g. a reason of moving
                // gives {"terminateReason":"moving"}; an exception thrown before
                // startContextActivity is printed and the page is not opened.
                Map map = new HashMap();
                map.put("terminateReason", reason);
                JSONObject jsonObject  = new JSONObject(map);
                intent.putExtra("extraData",  jsonObject.toString());
                ActivityLauncher.startContextActivity(getContext(),intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showToast(context, result.getMessage());
        }
    }

    private void showConfirmDialog() {
        DialogBuilder dialogBuilder = new DialogBuilder(context);
        dialogBuilder.getProcess().setButtonType(1);
        dialogBuilder.getProcess().setSubTitle("您确定申请注销账户?");
        dialogBuilder.getProcess().setClickListener(new BaseDialogProcess.OnDialogClickListener() {
            @Override
            public boolean onButtonClick(BaseDialogProcess baseDialogProcess, int buttonType, Object data) {
                if (buttonType == 1) {
                    // When AppUtils.isSupportedDevice fails, the app_nonetwork string is shown as
                    // a toast and false is returned instead of sending.
                    if (AppUtils.isSupportedDevice(context)) {
                        submitCancel();
                        return true;
                    } else {
                        AppUtils.showToast(context, context.getResources().getString(R.string.app_nonetwork));
                    }
                } else if (buttonType == 0) {
                    return true;
                }
                return false;
            }
        });

        dialogBuilder.show();
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before the window goes away; setCancelable and
        // setCanceledOnTouchOutside below do the same before passing the call on.
        AppUtils.hideKeyboard(getWindow(), context);
        super.dismiss();
    }

    public String getReason() {
        return reason;
    }

    @Override
    public void setCancelable(boolean cancel) {
        AppUtils.hideKeyboard(getWindow(), context);
        super.setCancelable(cancel);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean b) {
        AppUtils.hideKeyboard(getWindow(), context);
        super.setCanceledOnTouchOutside(b);
    }

    public void stopRequest() {
        abortRequest();
    }

    public void setCallback(CompleteListener listener) {
        callback = listener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** Built on first use, as the constructor's set-up already needs it. */
    private EditSubtitleDialogProcess<Object> process;

    public EditSubtitleDialogProcess<Object> getDialogProcess() {
        if (process == null) {
            process = new EditSubtitleDialogProcess<>(getContext(), this);
            process.setupView();
        }
        return process;
    }
}
