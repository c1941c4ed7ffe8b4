/*
 * Configures the app's HTTP requests on top of NetConnectionHelper. The short constructor builds
 * an OkHttp client with an HTTP DNS resolver and a form-encrypting interceptor; initialize then
 * swaps in an AppHttpClient. The buildParams methods assemble the Data, bct, encryptType and
 * optional JSON_DATA parameters, which replaceResults can later swap. handleResponse reacts to
 * server state codes with upgrade prompts, logout handling and dialogs, and isLogoutHandled lets
 * certain request subclasses skip the forced logout.
 */
package com.alvirel.net;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alvirel.netlib.BaseHttpClient;
import com.alvirel.netlib.BaseNetConnection.NameValuePair;
import com.alvirel.netlib.BaseNetConnection.NetResult;
import com.alvirel.netlib.NetConnectionHelper;
import com.alvirel.netlib.global.NetLogger;
import com.milanix.beltanex.worker.asyn.net.DirectedOrderConfigRequest;
import com.milanix.beltanex.worker.asyn.net.LoginRequest;
import com.milanix.beltanex.worker.asyn.net.LoginTask;
import com.milanix.beltanex.worker.asyn.net.InteractTask;
import com.milanix.beltanex.worker.utils.AppUtils;
import com.dradevio.httpdns.HttpDnsResolver;
import com.dradevio.net.EncryptFormInterceptor;
import com.dradevio.system.app.UuApplication;
import com.dradevio.system.app.BaseUserInfoAccessor;
import com.dradevio.system.app.AppServices;
import com.dradevio.util.IntentRouter;
import com.dradevio.util.ActivityLauncher;
import com.dradevio.uunetagent.NetAgentHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class NetConnection extends NetConnectionHelper {

	/**
	 * Text of the last non-empty data argument up to its first comma; setDataKey also sends it as
	 * a header name.
	 */
	private String dataKey;
	protected UuApplication app;

	private static HttpDnsResolver buildDnsResolver(Context context) {
		return HttpDnsResolver.getInstance(context, "HTTPDNS_ACCOUNT_ID", false, null, 500);
	}

	private static okhttp3.OkHttpClient buildClient(Context context) {
		okhttp3.OkHttpClient client = BaseHttpClient.buildClient(context, false,
				buildDnsResolver(context), new NetAgentHandler());
		// The interceptor is set through a static call, so every client built here reinstalls it
		// for BaseHttpClient as a whole.
		BaseHttpClient.setRequestInterceptor(new EncryptFormInterceptor());
		NetLogger.setDebugEnabled(false);
		return client;
	}

	public NetConnection(Context context, boolean showMsg, boolean isPost,
			String url, NetCallback callback) {
		// Each use of this constructor builds a fresh OkHttp client and DNS resolver before
		// delegating.
		this(context, showMsg, isPost, url, callback, buildClient(context));
	}


	@Override
	protected void dispatchBctList(List<NameValuePair> datalist){
		if (datalist!=null) {
			// Each "bct" pair found is passed to netClient alone, as a one-entry header list; a
			// null list or a null netClient sends nothing.
			for (int i = 0; i < datalist.size(); i++) {
				NameValuePair p = datalist.get(i);
				if (TextUtils.equals("bct", p.getKey())) {
					List<NameValuePair> headers = new ArrayList<NameValuePair>();
	                headers.add(p);
					if (netClient!=null) {
						netClient.setHeaders(headers);
					}
				}
			}
		}
	}
	/**
	 * 更新params
	 */
	public void replaceResults(List<NameValuePair> datalist) {
		// Clearing first ensures no old parameter survives next to the new ones, and the bct
		// header is then re-sent to match them.
		paramList.clear();
		paramList.addAll(datalist);
		dispatchBctList(datalist);
	}

	public List<NameValuePair> buildParams(String data, int encryptType) {
		return buildParamsWithJson(data, encryptType, "");
	}

	public List<NameValuePair> buildParamsWithType(String data, int encryptType, int bct) {
		return buildParamsFull(data, encryptType, bct, "");
	}

	public List<NameValuePair> buildParamsFull(String data, int encryptType, int bct, String jsondata) {
		List<NameValuePair> params = null;
		try {
			// For data "abc,def" the key becomes "abc"; data without a comma is used whole. Empty
			// data sets no key but still yields a Data pair.
			if (!TextUtils.isEmpty(data)) {
				if (data.contains(",")) {
					setDataKey(data.substring(0, data.indexOf(",")));
				} else {
					setDataKey(data);
				}
			}

			params = new ArrayList<NameValuePair>();
			params.add(new NameValuePair("Data", data));
			params.add(new NameValuePair("bct", String.valueOf(bct)));
			params.add(new NameValuePair("encryptType", "" + encryptType));
			// JSON_DATA is added only when non-empty, and only then is error-body parsing switched
			// on.
			if (!TextUtils.isEmpty(jsondata)) {
				params.add(new NameValuePair("JSON_DATA", jsondata));
				setParseErrorBody(true);
			}

		} catch (Exception e) {
			// Any exception is swallowed, so callers may get null if it occurs before the list is
			// created.
			e.printStackTrace();
		}
		return params;
	}


	public List<NameValuePair> buildParamsWithJson(String data, int encryptType, String jsonData) {
		// The bct value defaults to the current user's level.
		return buildParamsFull(data, encryptType, BaseUserInfoAccessor.getUserLevel(), jsonData);
	}

	public void setDataKey(String key) {
		this.dataKey = key;
		setHeaders(new NameValuePair(key, ""));
	}

	@Override
	protected void initialize(Context context, okhttp3.OkHttpClient okhttpClient) {
		super.initialize(context, okhttpClient);
		app = AppUtils.getUuApplication(context);
		// netClient is assigned after super.initialize, so the AppHttpClient replaces whatever
		// client the parent set up.
		netClient = new AppHttpClient(context, okhttpClient);
	}

	public NetConnection(Context context, boolean showMsg, boolean isPost,
			String url, NetCallback callback, okhttp3.OkHttpClient okhttpClient) {
		super(context, showMsg, isPost, url, callback, okhttpClient);
	}

	@Override
	public void onPrepare() {
		super.onPrepare();
	}

	@Override
	protected void onLoginExpired(NetResult result) {
		// Only error code 1 opens the re-login dialog; other codes are ignored here.
		if (result.getErrorCode() == 1) {
			AppUtils.openDialogActivity(context, 3,
					"当前登录已失效，请重新登录!");
		}
	}

	@Override
	protected NetResult handleResponse(NetResult nr) {
		// Upgrade settings are stored only when Body parses. The update dialog opens even on a
		// parse failure, in which case the result returned becomes invalidJson.
		if (nr.getState() == -9) {
			JSONObject body = null;
			try {
				body = new JSONObject(nr.getJson().optString("Body"));
			} catch (Exception e) {
				nr = NetResult.invalidJson();
			}
			if (body != null)  {
				AppServices.getAppUpgradeConfig().setUpdateForced(1);
				AppServices.getAppUpgradeConfig().setUpdateUrl(body.optString("UpdateUrl"));
				AppServices.getAppUpgradeConfig().setUpdateNote(body.optString(
						"UpdateNote"));
				AppServices.getAppUpgradeConfig().setBetaGroupName(body.optString(
						"BetaGroupName"));
			}
			Intent dialogIntent = IntentRouter.createCommonUpdateDialog(context, "");
			ActivityLauncher.startContextActivity(context, dialogIntent);
		} else if (nr.getState() == -10) {
			AppUtils.openDialogActivity(context,
					1,
					nr.getMessage());
		} else if (nr.getState() == -3
				|| nr.getState() == -5
				|| nr.getState() == -2001003 || nr.getState() == -4) {
			// Codes -3, -5, -4 and -2001003 clear the session only for a logged-in user and a
			// request class that handles logout. The dialog text ends with the code, for example
			// "(-4)".
			if (BaseUserInfoAccessor.isLoggedIn()) {
				if (isLogoutHandled()) {
					app.getAppFunction().clearUserState();
					app.resetConfig();
					String str_msg = "";
					if(nr.getState() == -4){
						str_msg = "您的账号在异地登录，请重新登录";
					}else{
						str_msg = "当前登录已失效，请重新登录";
					}
					AppUtils.openDialogActivity(context, 3,  str_msg + "(" + nr.getState() + ")");
				}
			} else {
				// When no user is logged in, app functions are refreshed only for login type 1.
				if (app.getBaseSystemConfig().getLoginType() == 1) {
					app.refreshAppFunction();
				}
			}
		} else if (nr.getState() == -12) {
			// 不做处理
		} else if (nr.getState() == -100802) {
			AppUtils.openDialogActivity(context, 1,
					nr.getMessage());
			// Unlike -100803, this code also resets the app config after showing the message.
			app.resetConfig();
		} else if (nr.getState() == -100803) {
			AppUtils.openDialogActivity(context, 1,
					nr.getMessage());
		}
		return nr;
	}

	@Override
	protected NetResult doInBackground(String... uris) {
		return super.doInBackground(uris);
	}

	@Override
	protected NetResult postProcess(NetResult result) throws Exception {
		return result;
	}

	/**
	 * 这些请求不处理登录失效
	 * @return 是否处理登录失效
	 */
	private boolean isLogoutHandled() {
		// Returns false for LoginTask, InteractTask, LoginRequest and DirectedOrderConfigRequest
		// instances, so these never trigger the logout in handleResponse. Returns true for all
		// others.
		if (!(this instanceof LoginTask)
				&& !(this instanceof InteractTask)) {
			if(this instanceof LoginRequest){
				return false;
			}
			if (this instanceof DirectedOrderConfigRequest) {
				return false;
			}


		} else {
			return false;
		}
		return true;
	}
}
