package com.alvirel.netlib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.alvirel.netlib.BaseNetConnection.NameValuePair;
import com.alvirel.netlib.BaseNetConnection.NetResult;
import com.dradevio.system.app.UuApplication;
import com.milanix.beltanex.worker.acom.AppHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;

/**
 * One request of the legacy action stack, run like an AsyncTask (and reusable after reset()): posts the params to the url through netClient,
 * lets handleResponse see every reply, parses a State 1 reply through ParseData/ParseJson/postProcess and hands
 * the result to the callback (onStart, onSuccess, onFailure, then onFinish; onCancel).
 */
public class NetConnectionHelper {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** True when the request went through, the reply parsed (status 1) and the server granted it (State 1). */
    public static boolean isSuccess(NetResult result) {
        return result != null && result.getStatus() == NetResult.STATE_OK && result.getState() == 1;
    }

    /** True when the server answered (its JSON reply was read), whatever state it gave. */
    public static boolean hasResponse(NetResult result) {
        return result != null && result.getJson() != null;
    }

    /**
     * The request's listener. Implementations use one of the names of each event; the defaults hand on to the
     * next name.
     */
    public interface NetCallback {
        default void onStart(Object connection) {
            onTaskStart(connection);
        }

        default void onTaskStart(Object connection) {
        }

        default void onSuccess(Object connection, NetResult result) {
            onTaskSuccessful(connection, result);
        }

        default void onTaskSuccessful(Object connection, NetResult result) {
            onSuccess(connection);
        }

        default void onSuccess(Object connection) {
        }

        /** Runs after the success or failure event of a finished request. */
        default void onFinish(Object connection) {
        }

        default void onFailure(Object connection, NetResult result) {
            onFail(connection, result);
        }

        default void onFail(Object connection, NetResult result) {
            onFailed(connection, result);
        }

        default void onFailed(Object connection, NetResult result) {
            onError(connection, result);
        }

        default void onError(Object connection, NetResult result) {
            onErrorCode(connection, result);
        }

        default void onErrorCode(Object connection, NetResult result) {
            onTaskFailed(connection, result);
        }

        default void onTaskFailed(Object connection, NetResult result) {
        }

        default void onCancel(Object connection) {
            onCanceled(connection);
        }

        default void onCanceled(Object connection) {
            onCancelled(connection);
        }

        default void onCancelled(Object connection) {
            onClosed(connection);
        }

        default void onClosed(Object connection) {
            onCanceled(connection, null);
        }

        default void onCanceled(Object connection, NetResult result) {
        }
    }

    /** The same listener under the name some callers give it. */
    public interface OnNetResultCallback extends NetCallback {
    }

    protected Context context;
    protected Context mContext;
    protected UuApplication mApplication;
    protected UuApplication mApp;
    protected AppHolder appHolder;
    protected NetCallback callback;
    protected NetCallback mCallback;
    protected NetCallback listener;
    protected BaseNetConnection netClient;
    protected final List<NameValuePair> paramList = new ArrayList<>();
    /** Files sent with the params as a multipart body; empty for a plain form post. */
    protected List<File> fileList = new ArrayList<>();
    protected String url;
    protected int httpType;
    protected boolean isPost;
    protected boolean showMsg;
    /** Whether the loading dialog (shown when showMsg) may be cancelled by the user, which cancels the request. */
    public boolean isCancelable = true;
    private String loadingMessage;
    /** The loading dialog while a showMsg request runs (null otherwise); subclasses update its text. */
    protected LoadingDialog dialog;

    /** A ProgressDialog whose text a running request can change (e.g. a countdown). */
    public static class LoadingDialog extends ProgressDialog {
        public LoadingDialog(Context context) {
            super(context);
        }

        public void showMessage(String message) {
            setMessage(message);
        }
    }
    protected long rangeStart;
    private int readType;
    private String filename;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private volatile int generation;
    private boolean keepFiles;
    private Future<?> future;
    private long delayMillis;

    /** Waits this many milliseconds on the worker thread before the request is sent. */
    public void setDelay(long delay) {
        this.delayMillis = delay;
    }

    /** message is the loading dialog's text, shown while the request runs when showMsg is true. */
    public NetConnectionHelper(Context context, boolean showMsg, boolean isPost, String message,
            NetCallback callback, OkHttpClient okhttpClient) {
        this.showMsg = showMsg;
        this.isPost = isPost;
        this.loadingMessage = message;
        this.callback = callback;
        this.mCallback = callback;
        this.listener = callback;
        initialize(context, okhttpClient);
    }

    protected void initialize(Context context, OkHttpClient okhttpClient) {
        this.context = context;
        this.mContext = context;
        mApplication = (UuApplication) context.getApplicationContext();
        mApp = mApplication;
        appHolder = mApplication.getAppHolder();
        netClient = new BaseNetConnection(context, okhttpClient);
    }

    /** Sends the bct pairs as headers; NetConnection does it. */
    protected void dispatchBctList(List<NameValuePair> datalist) {
    }

    public void setHeaders(NameValuePair header) {
        List<NameValuePair> headers = new ArrayList<>();
        if (netClient.headers != null) {
            headers.addAll(netClient.headers);
        }
        headers.add(header);
        netClient.setHeaders(headers);
    }

    public void setParseErrorBody(boolean parseErrorBody) {
        netClient.setParseErrorBody(parseErrorBody);
    }

    /** Posts params to url (httpType 1: form) in the background; readType and filename as in doRequest. */
    public void request(String url, int httpType, List<NameValuePair> params, int readType,
            Object listener, String filename) {
        this.url = url;
        this.httpType = httpType;
        this.readType = readType;
        this.filename = filename;
        if (!keepFiles) {
            fileList = new ArrayList<File>();
            uploadHeaders = null;
        }
        keepFiles = false;
        if (params != paramList) {
            paramList.clear();
            if (params != null) {
                paramList.addAll(params);
            }
        }
        dispatchBctList(paramList);
        execute(new String[0]);
    }

    public void request(String url, int httpType, List<NameValuePair> params) {
        request(url, httpType, params, 0, null, null);
    }

    public void postRequest(String url, int httpType, List<NameValuePair> params) {
        request(url, httpType, params);
    }

    public void sendRequest(String url, int httpType, List<NameValuePair> params) {
        request(url, httpType, params);
    }

    public void postData(String url, int httpType, List<NameValuePair> params) {
        request(url, httpType, params);
    }

    public void dispatchResult(String url, int httpType, List<NameValuePair> params) {
        request(url, httpType, params);
    }

    public void dispatchRequest(String url, int httpType, List<NameValuePair> params) {
        request(url, httpType, params);
    }

    /** Posts on the calling thread and returns the result (not handed to the callback). */
    public NetResult postForResult(String url, int httpType, List<NameValuePair> params) {
        return requestSync(url, httpType, params);
    }

    public void startRequest(String url, int httpType, List<NameValuePair> params) {
        request(url, httpType, params);
    }

    public void startRequest(String url, int httpType, List<NameValuePair> params, int readType,
            Object listener, String filename) {
        request(url, httpType, params, readType, listener, filename);
    }

    public void postRequestWithCache(String url, int httpType, List<NameValuePair> params, int readType,
            Object listener, String filename) {
        request(url, httpType, params, readType, listener, filename);
    }

    /** Readies the task before a subclass builds and sends its request (tasks that send from reset() start here). */
    public void startRequest() {
        reset();
    }

    /** Runs the request on the calling thread and returns its result. */
    public NetResult requestSync(String url, int httpType, List<NameValuePair> params) {
        this.url = url;
        this.httpType = httpType;
        if (params != paramList) {
            paramList.clear();
            if (params != null) {
                paramList.addAll(params);
            }
        }
        dispatchBctList(paramList);
        return doInBackground();
    }

    /** Runs the request on the calling thread; readType 2 saves the reply to filename. */
    public NetResult PostDataSyn(String url, int httpType, List<NameValuePair> params, int readType,
            Object listener, String filename) {
        this.readType = readType;
        this.filename = filename;
        return requestSync(url, httpType, params);
    }

    /** Runs the request on the calling thread with files sent as a multipart body. */
    public NetResult PostDataSyn(String url, int httpType, List<NameValuePair> params, int readType,
            List<File> files) {
        fileList = files != null ? files : new ArrayList<File>();
        return PostDataSyn(url, httpType, params, readType, null, null);
    }

    /** Posts in the background with files sent as a multipart body. */
    public void postData(String url, int httpType, List<NameValuePair> params, int readType, List<File> files) {
        fileList = files != null ? files : new ArrayList<File>();
        keepFiles = true;
        request(url, httpType, params, readType, null, null);
    }

    public NetResult postDataSync(String url, int httpType, List<NameValuePair> params) {
        return requestSync(url, httpType, params);
    }

    public void cancelRequest() {
        netClient.cancel();
        cancel(true);
    }

    /** Readies the task for its next request: a run still going is dropped, the client stays (cancelRequest ends it). */
    public void resetRequest() {
        cancel(true);
        reset();
    }

    /** Makes the task ready to run again. */
    public void reset() {
        cancelled = false;
    }

    /** Starts the task; subclasses build and send their request here (after super.start()) or in startTask. */
    public void start() {
        startTask();
    }

    /** The request a task sends when started. */
    public void startTask() {
    }

    public void prepare() {
    }

    /** Downloads (readType 2) or requests url in the background, saving to filename. */
    public void download(String url, int httpType, List<NameValuePair> params, int readType, Object listener,
            String filename) {
        request(url, httpType, params, readType, listener, filename);
    }

    /** Readies the task (tasks that build and send their request in reset() send it here), as startRequest does. */
    public void execute() {
        reset();
    }

    /** Runs onPrepare here, doInBackground on a worker thread, then onPostExecute (or onCancelled) on the main thread. */
    public void execute(final String... args) {
        cancelled = false;
        final int run = generation;
        onPreExecute();
        future = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                if (delayMillis > 0) {
                    android.os.SystemClock.sleep(delayMillis);
                }
                final NetResult result = doInBackground(args);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled) {
                            onCancelled();
                        } else if (run == generation) {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
    }

    public boolean cancel(boolean mayInterrupt) {
        cancelled = true;
        generation++;
        return future != null && future.cancel(mayInterrupt);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    protected void publishProgress(final Integer... values) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onProgressUpdate(values);
            }
        });
    }

    protected void onProgressUpdate(Integer... values) {
    }

    public void onPrepare() {
        if (callback != null) {
            callback.onStart(this);
        }
    }

    protected void onPreExecute() {
        onPrepare();
        if (showMsg && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new LoadingDialog(context);
            dialog.setMessage(loadingMessage);
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelRequest();
                }
            });
            dialog.show();
        }
    }

    /** The loading dialog while it shows; null before onPreExecute, without showMsg and after the request. */
    protected ProgressDialog getDialog() {
        return dialog;
    }

    private void dismissLoading() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /** Publishes a download's progress in percent (to onProgressUpdate) while a readType 2 reply is saved. */
    private final ProgressResponseBody.DownloadListener progressListener = (read, total, done) -> {
        if (total > 0) {
            publishProgress((int) (read * 100 / total));
        }
    };

    protected NetResult doInBackground(String... uris) {
        netClient.setRangeStart(rangeStart);
        NetResult result = fileList.isEmpty()
                ? netClient.doRequest(url, httpType, paramList, null, null, null, null, readType, filename, progressListener)
                : netClient.uploadFiles(url, paramList, uploadHeaders, null, null, null, fileList, readType, filename, null,
                        null);
        if (result.getStatus() != 1) {
            return result;
        }
        result = handleResponse(result);
        return result.getState() == 1 ? ParseData(result) : result;
    }

    /** Sees every reply the server understood (special states); returns the result to go on with. */
    protected NetResult handleResponse(NetResult result) {
        return result;
    }

    protected void onLoginExpired(NetResult result) {
    }

    protected NetResult ParseData(NetResult result) {
        return ParseJson(result);
    }

    protected NetResult ParseJson(NetResult result) {
        return parseJson(result);
    }

    protected NetResult parseJson(NetResult result) {
        try {
            return postProcess(result);
        } catch (Exception e) {
            e.printStackTrace();
            return NetResult.parseFailed();
        }
    }

    protected NetResult postProcess(NetResult result) throws Exception {
        return result;
    }

    protected void onPostExecute(NetResult result) {
        dismissLoading();
        if (callback == null) {
            return;
        }
        if (result.getStatus() == 1 && result.getState() == 1) {
            callback.onSuccess(this, result);
        } else {
            if (result.getStatus() != 1) {
                onLoginExpired(result);
            }
            callback.onFailure(this, result);
        }
        callback.onFinish(this);
    }

    protected void onCancelled() {
        dismissLoading();
        if (callback != null) {
            callback.onCancel(this);
        }
    }

    /** As requestSync, with the reply read as readType says (see doRequest). */
    public NetResult requestSync(String url, int httpType, List<NameValuePair> params, int readType) {
        this.readType = readType;
        return requestSync(url, httpType, params);
    }

    /** Headers sent with an upload started by upload(). */
    protected List<NameValuePair> uploadHeaders;

    /** As postData with files, sending headers with the multipart request. */
    public void upload(String url, int httpType, List<NameValuePair> params, List<NameValuePair> headers,
            int readType, List<File> files, String filename, Object uploadListener, Object listener) {
        uploadHeaders = headers;
        fileList = files != null ? files : new ArrayList<File>();
        keepFiles = true;
        request(url, httpType, params, readType, null, filename);
    }
}
