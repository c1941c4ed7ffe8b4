/*
 * Builds and runs blocking HTTP requests on OkHttp and turns every outcome into a NetResult.
 * buildClient creates one process-wide client with 15-second timeouts and a shared
 * DelegatingInterceptor, and each instance keeps the client it was given. doRequest or uploadFiles
 * builds a Request and its Call, then hands off to executeRequest. executeRequest maps thrown
 * exceptions to messages and numeric codes through the onError/onErrorCode hooks, and reads a
 * successful body as parsed JSON, raw text or a downloaded file, chosen by readType. After cancel
 * an instance issues no further calls, because cancel sets the flag and drops the client.
 */
package com.alvirel.netlib;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alvirel.common.CipherHelper;
import com.alvirel.common.CommonUtils;
import com.alvirel.common.DeviceInfo;
import com.alvirel.common.FileTextUtils;
import com.alvirel.netlib.global.NetStatusException;
import com.alvirel.netlib.interceptor.DelegatingInterceptor;
import com.alvirel.netlib.interceptor.HttpLogInterceptorFactory;
import com.alvirel.netlib.interceptor.ResponseEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Dns;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http2.ConnectionShutdownException;
import okhttp3.internal.http2.StreamResetException;

import okio.BufferedSource;

import org.json.JSONObject;

/**
 * 请求接口基类，提供基本的请求方法
 */
public class BaseNetConnection {
	/**
	 * Process-wide client, created lazily by buildClient. Instances keep the reference passed to
	 * their constructor, so clearing this field does not affect them.
	 */
	private static OkHttpClient sharedClient;
	// 通用的拦截器
	private static DelegatingInterceptor commonInterceptor;
	protected Context context;
	/**
	 * Source of every new Call. cancel sets it to null, and after that doRequest and uploadFiles
	 * no longer replace call.
	 */
	OkHttpClient httpClient = null;
	/**
	 * The Call for the most recent request, run by executeRequest and aborted by cancel.
	 */
	Call call = null;
	/**
	 * Kept after each request so getCookies can look up cookies for its URL.
	 */
	Request currentRequest = null;
	/**
	 * Only the constructor and cancel write this field, so once it is true the instance stays
	 * cancelled for good.
	 */
	boolean cancelled = false;
	/**
	 * Sent as "bytes=N-" only when resumable is set. For example, 5000 asks the server for every
	 * byte from offset 5000 onward.
	 */
	long rangeStart = 0;
	/**
	 * When false, doRequest adds neither headerPairs nor applyHeaders. uploadFiles does not read
	 * this flag.
	 */
	boolean headerEnabled = true;
	/**
	 * Adds the Range header in doRequest. In download mode it also makes a 206 reply append to the
	 * .tmp file instead of truncating it.
	 */
	boolean resumable = false;
	/**
	 * Only consulted for non-2xx replies in executeRequest.
	 */
	boolean parseErrorBody = false; // 是否在解析状态错误时返回body内容
	protected List<NameValuePair> headers;// 要添加的header

	/**
	 * 参数名-参数值
	 */
	public static class NameValuePair {
		String key = "";
		String value = "";

		/**
		 * Carries form fields and headers. As the param argument it is also passed through
		 * unchanged to the onError, onErrorCode and onSuccessTime hooks.
		 */
		public NameValuePair(String k, String v) {
			key = k;
			value = v;
		}

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}

		public void setKey(String k) {
			key = k;
		}

		public void setValue(String v) {
			value = v;
		}
	}

	/**
	 * Only drops the static reference. The next buildClient then builds a new client from the
	 * arguments it receives at that time.
	 */
	public static void clearClient() {
		if (sharedClient != null) {
			sharedClient = null;
		}
	}

	/**
	 * Clears cookies only when the shared client's jar is a PersistentCookieJar. Any other jar is
	 * left alone.
	 */
	public static void clearCookies() {
		if (sharedClient != null) {
			CookieJar jar = sharedClient.cookieJar();
			if (jar instanceof PersistentCookieJar) {
				((PersistentCookieJar) jar).clear();
			}
		} else {
			Log.d("Finals", "BaseNetConnection CleanHttpClientCookies client == NULL");
		}
	}

	/**
	 * Builds a TLS context with no key managers, the single given trust manager and a fresh
	 * SecureRandom, and returns its socket factory.
	 */
	public static SSLSocketFactory createSocketFactory(TrustManager tm) throws NoSuchAlgorithmException, KeyManagementException {
		TrustManager[] tms = new TrustManager[]{tm};
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, tms, new SecureRandom());
		SSLSocketFactory socketFactory = context.getSocketFactory();
		return socketFactory;
	}

	/**
	 * Does nothing until getCommonInterceptor has created the shared interceptor, which happens on
	 * the first buildClient.
	 */
	public static void reportResult(ResponseEvent e) {
		if (commonInterceptor != null) {
			// 共享同一个拦截器的时候,通过setDelegate方法把最新的反馈传进来
			commonInterceptor.setDelegate(e);
		}
	}

	/**
	 * Keeps the application context, so an instance never holds on to an Activity. The context
	 * argument must be non-null.
	 */
	public BaseNetConnection(Context context, OkHttpClient httpClient) {
		this.context = context.getApplicationContext();
		this.httpClient = httpClient;
		this.cancelled = false;
	}

	/**
	 * Override point. When it returns true, doRequest stops with proxyDetected before building
	 * anything. uploadFiles does not call it.
	 */
	protected boolean isProxyEnabled(Context context) {
		return false;
	}

	/**
	 * Receives the milliseconds from just before call.execute until the body has been read. It is
	 * called only on a successful readType 0 reply.
	 */
	protected void onSuccessTime(Context context, NameValuePair param, long successTime) {

	}

	/**
	 * Receives exceptions that fall into the generic branches of executeRequest. uploadFiles also
	 * calls it when the URL is rejected.
	 */
	protected void onError(Context context, NameValuePair param, Exception error) {

	}

	/**
	 * Receives the numeric code (1–20) that executeRequest assigns to recognised network
	 * exceptions. It is never called with 0.
	 */
	protected void onErrorCode(Context context, NameValuePair param, int value) {

	}

	public void setRangeStart(long l) {
		rangeStart = l;
	}

	/**
	 * The "State"/"Msg" keys win over "state"/"msg". For example,
	 * {"state":1,"msg":"ok","body":[1]} gives state 1, status 1 and message "ok", and the json
	 * holds the array under "Body". For non-JSON text, or text that fails to parse, a new
	 * invalidJson result replaces ret, so callers must use the returned value.
	 */
	private NetResult parseResponse(String text, NetResult ret, boolean isSwitch) {
		JSONObject json = null;
		if (CommonUtils.isJson(text)) {

			try {
				json = new JSONObject(text);

			} catch (Exception e) {
				e.printStackTrace();
				ret = NetResult.invalidJson();
			}

			// json is null here only when the JSONObject constructor threw, and ret has then
			// already been replaced.
			if (json != null) {
				ret.setJson(json);
				if (json.has("State")) {
					ret.setState(json.optInt("State", 0));
					ret.setStatus(1);
					ret.setMessage(json.optString("Msg", "请求服务器失败"));
				} else if (json.has("state")) {
					ret.setState(json.optInt("state", 0));
					ret.setStatus(1);
					ret.setMessage(json.optString("msg", "请求服务器失败"));
					// Moves lowercase "body" to "Body", so callers read one key whichever casing
					// the server used.
					if (json.has("body")) {
						try {
							json.put("Body", json.opt("body"));
							json.remove("body");
						} catch (Exception eo) {
							eo.printStackTrace();
						}
					}
				} else {
					// With no State key, an "Error" field decides the state. A non-empty text
					// means failure (state 0, message set); an empty one counts as success.
					if (json.has("Error")) {
						String msg = json.optString("Error");
						if (!TextUtils.isEmpty(msg)) {
							ret.setMessage(msg);
							ret.setState(0);
						} else {
							ret.setState(1);
						}
						ret.setStatus(1);
					} else {
						// When isSwitch is false (the error-body path), ret keeps the status and
						// state it came in with.
						if (isSwitch) {
							// 到此，表示为特殊类型，如果有必要可以自己处理
							Log.e("Finals", "特殊类型");
							ret.setState(1);
							ret.setStatus(1);
						}
					}
				}

			} else {
				ret = NetResult.invalidJson();

			}

		} else {
			ret = NetResult.invalidJson();
		}
		return ret;
	}

	/**
	 * Created once and never reset, so clients rebuilt after clearClient share the same
	 * interceptor, and reportResult keeps reaching it.
	 */
	private static Interceptor getCommonInterceptor() {
		if (commonInterceptor == null) {
			commonInterceptor = new DelegatingInterceptor();
		}
		return commonInterceptor;
	}

	private static Interceptor getSignInterceptor() {
		return HttpLogInterceptorFactory.createLoggingInterceptor();
	}

	/**
	 * Arguments matter only when sharedClient is null, on the first call or the first after
	 * clearClient. Later calls return the existing client and ignore dns, interceptor and
	 * devEnabled.
	 */
	public static OkHttpClient buildClient(Context context, boolean devEnabled, Dns dns, Interceptor interceptor) {
		if (sharedClient == null) {
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			builder.readTimeout(15, TimeUnit.SECONDS);
			builder.writeTimeout(15, TimeUnit.SECONDS);
			builder.connectTimeout(15, TimeUnit.SECONDS);
			// Application interceptors run in the order they are added. The common interceptor is
			// outermost, the caller's comes next, and the logging one (when devEnabled) sees the
			// request last.
			builder.addInterceptor(getCommonInterceptor());
			if (interceptor != null) {
				builder.addInterceptor(interceptor);
			}

			if (dns != null) {
				builder.dns(dns);
			}

			if (devEnabled) {
				builder.addInterceptor(getSignInterceptor());
			}
			sharedClient = builder.build();
		}
		return sharedClient;
	}

	/**
	 * readType 0 parses JSON, 1 returns raw text and 2 streams the body to filename. With any
	 * other value a successful reply leaves ret as passed in, but the response is still closed.
	 */
	private NetResult executeRequest(int type, NetResult ret, NameValuePair param, String filename, ProgressResponseBody.DownloadListener listener) {
		Response mResponse = null;
		long start = SystemClock.elapsedRealtime();
		try {
			// A cancelled instance skips execute. mResponse stays null, so the ret passed in is
			// returned unchanged.
			if (!cancelled) {
				mResponse = call.execute();
			}
		} catch (Exception e) {
			// The order of the checks matters, because subclasses must come before their parents.
			// NoRouteToHost and Connect are caught before SocketException, SSLHandshake before
			// SSLException, SocketTimeout before InterruptedIOException, and all of these before
			// IOException. errCode 0 means no onErrorCode call.
			int errCode = 0;
			if (e instanceof NoRouteToHostException) {
				errCode = 1;
				ret = new NetResult(0, "手机网络出故障啦，请重新设置网络连接后再启动APP。[4]");
			} else if (e instanceof UnknownHostException) {
				errCode = 2;
				ret = new NetResult(0, "手机网络出故障啦，请重新设置网络连接后再启动APP。[5]");
			} else if (e instanceof SocketTimeoutException) {
				errCode = 3;
				ret = new NetResult(0, "手机网速较慢，请稍后重新启动APP。[6]");
			} else if (e instanceof ConnectException) {
				String msg = e.getMessage();
				if (!TextUtils.isEmpty(msg)) {
					// Connect failures are told apart only by the text of the exception message.
					// An empty message gets tag [30] and no code.
					if (msg.startsWith("Failed to connect to")) {
						errCode = 4;
						ret = NetResult.connectFailed();
					} else {
						onError(context, param, e);
						ret = new NetResult(0, "手机网络不稳定，请稍后重新启动APP。[3]");
					}
				} else {
					ret = new NetResult(0, "手机网络不稳定，请稍后重新启动APP。[30]");
				}

			} else if (e instanceof SocketException) {
				String msg = e.getMessage();
				if (!TextUtils.isEmpty(msg)) {
					if (msg.contains("Socket closed")) {
						errCode = 6;
						ret = new NetResult(0, "手机网速较慢，请稍后重新启动APP。[91]");
					} else if (msg.contains("SSL handshake timed out")) {
						errCode = 7;
						ret = new NetResult(0, "手机网速较慢，请稍后重新启动APP。[92]");
					} else if (msg.contains("AliPermission")) {
						errCode = 8;
						ret = new NetResult(0, "手机网速较慢，请稍后重新启动APP。[93]");
					} else {
						errCode = 9;
						ret = new NetResult(0, "手机网速较慢，请稍后重新启动APP。[9]");
					}
				} else {
					ret = new NetResult(0, "手机网速较慢，请稍后重新启动APP。[90]");
				}
			} else if (e instanceof SSLHandshakeException) {
				String msg = e.getMessage();
				if (!TextUtils.isEmpty(msg)) {
					if (msg.contains("Certificate not valid until")) {
						errCode = 10;
						ret = new NetResult(0, "您的手机时间可能不正确,请修改下时间重试!");
					} else if (msg.contains("CertPathValidatorException")) {
						errCode = 11;
						ret = new NetResult(0, "手机网速较慢，请稍后重新启动APP。[71]");
					} else if (msg.contains("SSL handshake aborted")) {
						errCode = 12;
						ret = new NetResult(0, "手机网速较慢，请稍后重新启动APP。[72]");
					} else if (msg.contains("Connection closed by peer")) {
						errCode = 13;
						ret = new NetResult(0, "手机网速较慢，请稍后重新启动APP。[73]");
					} else {
						errCode = 14;
						ret = new NetResult(0, "手机网速较慢，请稍后重新启动APP。[7]");
					}
				} else {
					ret = new NetResult(0, "手机网速较慢，请稍后重新启动APP。[70]");
				}
			} else if (e instanceof SSLException) {
				errCode = 15;
				ret = new NetResult(0, "手机网速较慢，请稍后重新启动APP。[8]");
			} else if (e instanceof StreamResetException) {
				errCode = 16;
				ret = new NetResult(0, "手机网速较慢，请稍后重新启动APP。[10]");
			} else if (e instanceof ConnectionShutdownException) {
				errCode = 17;
				ret = new NetResult(0, "手机网速较慢，请稍后重新启动APP。[14]");
			} else if (e instanceof InterruptedIOException) {
				errCode = 18;
				ret = new NetResult(0, "手机网速较慢，请稍后重新启动APP。[12]");
			} else if (e instanceof NoSuchElementException) {
				errCode = 20;
				onError(context, param, e);
				ret = new NetResult(0, "手机网络环境不佳，请稍后重试。[20]");
			} else if (e instanceof NetStatusException) {
				NetStatusException netStatusException = (NetStatusException) e;
				ret = new NetResult(0, netStatusException.getMessage());
				ret.setErrorCode(netStatusException.getStatus());
			} else if (e instanceof IOException) {
				String msg = e.getMessage();
				if (!TextUtils.isEmpty(msg)) {
					// cancel() aborting a blocked execute usually lands here. A message containing
					// "Canceled" maps to code 19.
					if (msg.contains("Canceled")) {
						errCode = 19;
						ret = new NetResult(0, "手机网速较慢，请稍后重新启动APP。[131]");
					} else {
						onError(context, param, e);
						ret = new NetResult(0, "手机网速较慢，请稍后重新启动APP。[13]");
					}
				} else {
					ret = new NetResult(0, "手机网速较慢，请稍后重新启动APP。[130]");
				}
			} else {
				onError(context, param, e);
				ret = NetResult.unknownError();
			}
			if (errCode > 0) {
				onErrorCode(context, param, errCode);
			}
			e.printStackTrace();
		}

		// mResponse is null when the call was skipped or threw. ret then already holds the
		// matching error result.
		if (mResponse == null) {
			Log.d("ResponseCode", "mResponse 出现异常");
		} else {
			if (mResponse.isSuccessful()) {
				// Returns the raw body as the message with state 1, and saves it unencrypted when
				// a filename is given.
				if (type == 1) {
					try {
						String text = mResponse.body().string();
						ret.setStatus(1);
						ret.setState(1);
						ret.setMessage(text);
						if (!TextUtils.isEmpty(filename)) {
							FileTextUtils.saveText(text, filename);
						}

					} catch (Exception e) {
						ret.setStatus(0);
						ret.setMessage("手机网络不稳定，请稍后重新启动APP。[1]");
						e.printStackTrace();
					}
				} else if (type == 0) {
					// The message is set to the raw body first, so if parseResponse finds no
					// Msg/msg the body text stays as the message. If the JSON is invalid, the
					// whole result is replaced and status becomes 0.
					try {
						String s = mResponse.body().string();
						long now = SystemClock.elapsedRealtime();
						long successTime = now - start;
						onSuccessTime(context, param, successTime);
						ret.setStatus(1);
						ret.setMessage(s);
						ret = parseResponse(s, ret, true);
						if (!TextUtils.isEmpty(filename)) {
							// The body is cached only when the server reported state 1, and it is
							// encrypted through CipherHelper before saving.
							if (ret.getState() == 1) {
								CipherHelper mCipherHelper = CipherHelper.getInstance(context);
								s = mCipherHelper.encrypt("YOUR_CACHE_KEY16", s);
								FileTextUtils.saveText(s, filename);
							}
						}
					} catch (Exception e) {
						ret.setStatus(0);
						ret.setMessage("手机网络不稳定，请稍后重新启动APP。[2]");
						e.printStackTrace();
					}
				} else if (type == 2) {
					FileOutputStream tempFos = null;
					RandomAccessFile savedFile = null;

					File tempFile = null;
					// Data goes to filename plus ".tmp" and is renamed to filename only after
					// every byte is written. An interrupted download therefore stays in .tmp for a
					// later resumed request.
					File desFile = new File(filename);
					ResponseBody body = null;
					try {

						// Wraps the body so the listener is told about progress as the source is
						// read.
						body = new ProgressResponseBody(mResponse.body(), listener);
						BufferedSource source = body.source();
						tempFile = new File(filename + ".tmp");
						// rangeStart must equal the bytes already in the .tmp file. The Range
						// header asked the server to start there, so writing resumes at the same
						// offset. A 200 reply, or the non-resumable path, truncates the file and
						// starts again.
						if (resumable && mResponse.code() == 206) {
							savedFile = new RandomAccessFile(tempFile, "rw");
							savedFile.seek(rangeStart);
						} else {
							tempFos = new FileOutputStream(tempFile);
						}
						// A 40 KiB (40960-byte) buffer. Exactly one of tempFos and savedFile is
						// non-null inside the loop.
						byte[] buffer = new byte[1024 * 40];
						int len = 0;
						while ((len = source.read(buffer)) != -1) {
							if (tempFos != null) {
								tempFos.write(buffer, 0, len);
							}
							if (savedFile != null) {
								savedFile.write(buffer, 0, len);
							}
						}
						// The streams are closed and set to null on success, so the finally block
						// skips them. Closing the body twice is tolerated because errors there are
						// caught.
						body.close();
						if (tempFos != null) {
							tempFos.close();
							tempFos = null;
						}
						if (savedFile != null) {
							savedFile.close();
							savedFile = null;
						}
						ret.setStatus(1);
						ret.setState(1);
						ret.setMessage("");
						tempFile.renameTo(desFile);
					} catch (Exception e) {
						ret.setStatus(0);
						ret.setMessage("下载文件失败");
						e.printStackTrace();
					} finally {
						if (body != null) {
							try {
								body.close();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						if (tempFos != null) {
							try {
								tempFos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (savedFile != null) {
							try {
								savedFile.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}

				}
			} else {
				// Non-2xx reply. extra holds the HTTP code, and the message embeds it; for
				// example, 404 gives "…[404]". status keeps its incoming value.
				int code = mResponse.code();
				ret.setExtra(code);
				ret.setMessage("手机网络不稳定，请稍后重新启动APP。[" + code + "]");
				try {
					// A JSON error body fills state, json and message into ret in place. A
					// non-JSON body is kept in text instead.
					if (parseErrorBody) {
						// 允许解析body
						String text = mResponse.body().string();
						if (CommonUtils.isJson(text)) {
							parseResponse(text, ret, false);
						} else {
							ret.setText(text);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// Closing releases the connection in every branch, including the unhandled readType
			// values.
			try {
				mResponse.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * httpType 1 posts form fields, httpType 2 posts the first pair's value as the raw body, and
	 * any other value sends a GET. The network and proxy checks return before any request is
	 * built.
	 */
	public NetResult doRequest(String url, int httpType, List<NameValuePair> pairs, List<NameValuePair> headerPairs, NameValuePair param, String contnetTypeText, String charset, int readType, String filename, ProgressResponseBody.DownloadListener listener) {
		NetResult ret = NetResult.unknownError();
		if (!DeviceInfo.isNetworkAvailable(context)) {
			return NetResult.networkUnavailable();
		}
		if (isProxyEnabled(context)) {
			return NetResult.proxyDetected();
		}
		Request.Builder builder = null;
		// OkHttp rejects a malformed URL by throwing, which leaves builder null and gives the
		// "(3)" result.
		try {
			builder = new Request.Builder().url(url);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (builder == null) {
			return new NetResult(0, "网络不给力，请稍后再试，错误码(3)");
		}
		if (resumable) {
			builder.addHeader("Range", "bytes=" + rangeStart + "-");
		}
		if (headerEnabled) {
			// Explicit headerPairs replace applyHeaders entirely; the two are never combined.
			if (headerPairs != null) {
				for (int i = 0; i < headerPairs.size(); i++) {
					NameValuePair item = headerPairs.get(i);
					builder.addHeader(item.getKey(), item.getValue());
				}
			} else {
				applyHeaders(builder);
			}
		}

		if (httpType == 1) {
			// With no content type and no charset, OkHttp's FormBody does the encoding. Otherwise
			// the body is built by hand, e.g. charset GBK with no type gives
			// "application/x-www-form-urlencoded;charset=GBK" and a body like "a=1&b=2".
			if (TextUtils.isEmpty(contnetTypeText) && TextUtils.isEmpty(charset)) {
				FormBody.Builder builder1 = new FormBody.Builder();
				if (pairs != null) {
					for (int i = 0; i < pairs.size(); i++) {
						NameValuePair item = pairs.get(i);
						try {
							builder1.add(item.getKey(), item.getValue());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				builder.post(builder1.build());
			} else {
				StringBuilder textBuilder1 = new StringBuilder();
				if (TextUtils.isEmpty(contnetTypeText)) {
					textBuilder1.append("application/x-www-form-urlencoded");
				} else {
					textBuilder1.append(contnetTypeText);
				}
				// 添加Charset 要根据请求编码结果来
				if (!TextUtils.isEmpty(charset)) {
					textBuilder1.append(";");
					textBuilder1.append("charset=" + charset);
				}
				// 设置POST数据 需要按照请求格式设置参数
				StringBuilder textBuilder = new StringBuilder();
				RequestBody body = null;
				if (pairs != null) {
					for (int i = 0; i < pairs.size(); i++) {
						NameValuePair item = pairs.get(i);
						textBuilder.append(CommonUtils.urlEncode(item.getKey(), charset));
						textBuilder.append("=");
						textBuilder.append(CommonUtils.urlEncode(item.getValue(), charset));
						if (i != pairs.size() - 1) {
							textBuilder.append("&");
						}
					}
					byte[] bytes = null;
					// Without a charset the platform default encoding is used. A charset name that
					// cannot be encoded leaves bytes null.
					if (TextUtils.isEmpty(charset)) {
						bytes = textBuilder.toString().getBytes();
					} else {
						try {
							bytes = textBuilder.toString().getBytes(charset);
						} catch (Exception ex2) {
							ex2.printStackTrace();
						}
					}
					if (bytes != null) {
						body = RequestBody.create(MediaType.parse(textBuilder1.toString()), bytes);
					}
				}
				// If pairs is null or encoding failed, the request falls back to GET even though a
				// POST was asked for.
				if (body != null) {
					builder.post(body);
				} else {
					builder.get();
				}
			}

		} else if (httpType == 2) {
			RequestBody body = null;
			if (pairs != null) {
				// Only the value of the first pair is sent; its key is not used. pairs must hold
				// at least one item.
				NameValuePair item = pairs.get(0);
				StringBuilder textBuilder1 = new StringBuilder();
				if (TextUtils.isEmpty(contnetTypeText)) {
					textBuilder1.append("text/html");
				} else {
					textBuilder1.append(contnetTypeText);
				}
				// 添加Charset 要根据请求编码结果来
				if (!TextUtils.isEmpty(charset)) {
					textBuilder1.append(";");
					textBuilder1.append("charset=" + charset);
				}
				byte[] bytes = null;
				if (TextUtils.isEmpty(charset)) {
					bytes = item.getValue().getBytes();
				} else {
					try {
						bytes = item.getValue().getBytes(charset);
					} catch (Exception ex4) {
						ex4.printStackTrace();
					}
				}
				if (bytes != null) {
					body = RequestBody.create(MediaType.parse(textBuilder1.toString()), bytes);
				}
			}
			if (body != null) {
				builder.post(body);
			} else {
				builder.get();
			}
		} else {
			builder.get();
		}
		currentRequest = builder.build();
		// When httpClient is null, call keeps its previous value or null.
		if (httpClient != null) {
			call = httpClient.newCall(currentRequest);
		}

		return executeRequest(readType, ret, param, filename, listener);
	}

	/**
	 * Override point for how form fields become multipart parts.
	 */
	protected void addFormParts(@NonNull List<NameValuePair> pairs, @NonNull MultipartBody.Builder builder1) {
		for (int j = 0; j < pairs.size(); j++) {
			NameValuePair item = pairs.get(j);
			builder1.addFormDataPart(item.getKey(), item.getValue());
		}
	}

	/**
	 * Returns the untouched unknownError when files is null or empty. Unlike doRequest, it skips
	 * the network, proxy, headerEnabled and Range handling.
	 */
	public NetResult uploadFiles(String url, List<NameValuePair> pairs, List<NameValuePair> headerPairs, NameValuePair param, String contnetTypeText, String charset, List<File> files, int readType, String filename, MultipartRequestBody.UploadListener uploadListener, ProgressResponseBody.DownloadListener listener) {
		NetResult ret = NetResult.unknownError();
		if (files == null || files.size() == 0) {
			Log.e("Finals", "上传文件列表空");
			return ret;
		}
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		if (pairs != null) {
			addFormParts(pairs, builder);
		}

		for (int i = 0; i < files.size(); i++) {
			File item = files.get(i);
			RequestBody body = RequestBody.create(MediaType.parse("image/*"), item);
			builder.addFormDataPart("file", URLEncoder.encode(item.getName()), body);
		}
		// Wraps the multipart body so uploadListener receives upload progress.
		MultipartRequestBody requestBody = new MultipartRequestBody(builder.build(), uploadListener);
		Request.Builder builder1 = null;
		try {
			builder1 = new Request.Builder().url(url);
		} catch (Exception ex) {
			ex.printStackTrace();
			onError(context, param, ex);
		}
		if (builder1 == null) {
			return new NetResult(0, "网络不给力，请稍后再试，错误码(3)");
		}
		builder1.post(requestBody);
		if (headerPairs != null) {
			for (int i = 0; i < headerPairs.size(); i++) {
				NameValuePair item = headerPairs.get(i);
				builder1.addHeader(item.getKey(), item.getValue());
			}
		} else {
			applyHeaders(builder1);
		}

		currentRequest = builder1.build();
		if (httpClient != null) {
			call = httpClient.newCall(currentRequest);
		}

		return executeRequest(readType, ret, param, filename, listener);
	}

	/**
	 * Joins cookies as "k1=v1;k2=v2;", with a trailing semicolon. Cookies with an empty name or
	 * value are skipped, and the result is "" when none remain.
	 */
	public String getCookieHeader() {
		String cookieStr = "";
		List<Cookie> cookies = getCookies();
		if (cookies != null) {
			StringBuffer cookieBuilder = new StringBuffer();
			for (int j = 0; j < cookies.size(); j++) {
				Cookie item = cookies.get(j);
				String key = item.name();
				String value = item.value();

				if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
					cookieBuilder.append(key);
					cookieBuilder.append("=");
					cookieBuilder.append(value);
					cookieBuilder.append(";");
				}
			}
			cookieStr = cookieBuilder.toString();
		}
		return cookieStr;
	}

	/**
	 * Returns an empty list unless the client's jar is a PersistentCookieJar. url is null before
	 * any request has been built.
	 */
	public List<Cookie> getCookies() {
		List<Cookie> list = new ArrayList<Cookie>();
		CookieJar cookieJar = null;
		HttpUrl url = null;
		if (httpClient != null) {
			cookieJar = httpClient.cookieJar();
		} else {
			Log.d("Finals", "BaseNetConnection getReceiveCookie this.mHttpClient == NULL");
		}
		if (currentRequest != null) {
			url = currentRequest.url();
		} else {
			Log.d("Finals", "BaseNetConnection getReceiveCookie this.mCurrentRequest == NULL");
		}
		if (cookieJar instanceof PersistentCookieJar) {
			list = ((PersistentCookieJar) cookieJar).loadCookies(url, false);

		} else {
			Log.d("Finals", "BaseNetConnection getReceiveCookie cookieJar == NULL");
		}
		return list;
	}


	public boolean isHeaderEnabled() {
		return headerEnabled;
	}

	public boolean isResumable() {
		return resumable;
	}

	public void setHeaders(List<NameValuePair> headers) {
		this.headers = headers;
	}

	/**
	 * Default no-op. It is called when no explicit headerPairs are passed, and subclasses override
	 * it to add headers.
	 */
	public void applyHeaders(Request.Builder builder) {

	}

	/**
	 * Aborting a Call that another thread is blocked in makes that execute throw, which
	 * executeRequest maps to an error result. cancelled is never reset, so this instance stays
	 * unusable afterwards.
	 */
	public void cancel() {
		cancelled = true;
		if (call != null) {
			try {
				call.cancel();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			call = null;
		}
		httpClient = null;
	}

	public void setHeaderEnabled(boolean enabled) {
		headerEnabled = enabled;
	}

	public void setParseErrorBody(boolean parseErrorBody) {
		this.parseErrorBody = parseErrorBody;
	}

	/**
	 * Pair this with setRangeStart before doRequest. The offset must match the bytes already in
	 * the .tmp file.
	 */
	public void setResumable(boolean resumable) {
		this.resumable = resumable;
	}

	/**
	 * status reports whether the request and read worked (1/0). state is the server-level result
	 * taken from the JSON. errorCode comes from NetStatusException, and extra holds a non-2xx HTTP
	 * code.
	 */
	static public class NetResult {
		public static final int STATE_OK = 1;
		public static final int STATE_ERROR = 0;
		/**
		 * 1 代表成功，0 代表失败
		 */
		int status = 0;
		/**
		 * Stays 0 in every constructor-built result, including all the error factories. Only
		 * success(), parseResponse and the read branches set it to 1.
		 */
		int state = 0;
		int errorCode;
		String message = "";
		JSONObject json = null;
		String text = "";
		/**
		 * Set only for non-2xx replies; 0 otherwise.
		 */
		int extra = 0; // 额外返回值

		public NetResult(int status, String message) {
			this.status = status;
			this.message = message;
		}

		public static NetResult unknownError() {
			return new NetResult(0, "未知异常");
		}

		/**
		 * Same result as unknownError.
		 */
		public static NetResult UnKnownError() {
			return unknownError();
		}

		public static NetResult getEncryptError() {
			return new NetResult(0, "参数加密失败，请重试！");
		}

		/**
		 * Same result as success().
		 */
		public static NetResult getSuccessResponse() {
			return success();
		}

		public static NetResult paramError() {
			return new NetResult(0, "构建参数错误，请重试！");
		}

		public static NetResult connectFailed() {
			return new NetResult(0, "无法连接到服务器，请重试或检查网络是否有问题！");
		}

		public static NetResult invalidJson() {
			return new NetResult(0, "服务器返回的JSON不正确");
		}

		public static NetResult parseFailed() {
			return new NetResult(0, "解析服务器JSON出错");
		}

		public static NetResult networkUnavailable() {
			return new NetResult(0, "当前网络不可用，请检查您的网络设置");
		}

		public static NetResult proxyDetected() {
			return new NetResult(0, "检测到您正在使用代理上网，可能影响到您的账号安全性，请关闭代理上网以保证您的账号安全");
		}

		/**
		 * The only factory whose status and state are both 1.
		 */
		public static NetResult success() {
			NetResult ret = new NetResult(STATE_OK, "");
			ret.setState(1);
			return ret;
		}


		public int getState() {
			return state;
		}

		public int getErrorCode() {
			return errorCode;
		}

		public int getExtra() {
			return extra;
		}

		/**
		 * 返回文本，可能不是JSON文本，如果解析错误的话
		 */
		public String getText() {
			// Filled only with a non-JSON error body when parseErrorBody is on; "" otherwise.
			return text;
		}

		public JSONObject getJson() {
			return json;
		}

		public String getMessage() {
			return message;
		}

		public int getStatus() {
			return status;
		}

		public void setState(int state) {
			this.state = state;
		}

		public void setErrorCode(int errorCode) {
			this.errorCode = errorCode;
		}

		public void setExtra(int extra) {
			this.extra = extra;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setJson(JSONObject json) {
			this.json = json;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setStatus(int status) {
			this.status = status;
		}


	}


}
