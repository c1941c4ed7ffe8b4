/*
 * WeChat callback activity base that passes show-message requests to a subclass hook and forwards
 * every response to ShareManager before the parent handles it.
 */
package wxshare;

import com.alvirel.share.ShareManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public abstract class WxShowMessageActivity extends WXCallbackActivity {

    /**
     * 微信发送过来的请求
     * @param baseReq
     */
    @Override
    public void onReq(BaseReq baseReq) {
        super.onReq(baseReq);
        // Every request goes to the parent first; only type 4 requests that are
        // ShowMessageFromWX.Req reach handleShowMessage, and the cast relies on this check.
        if (baseReq.getType() != 4 || !(baseReq instanceof ShowMessageFromWX.Req)) {
            return;
        }
        handleShowMessage(((ShowMessageFromWX.Req) baseReq).message.messageExt);
    }

    /** WeChat's reply to a share or login goes to the ShareManager that sent it. */
    @Override
    public void onResp(BaseResp baseResp) {
        ShareManager.onWeChatResp(baseResp);
        super.onResp(baseResp);
    }

    /**
     * 处理微信跳转进入
     */
    public abstract void handleShowMessage(String str);
}
