/*
 * Replaces the process-wide uncaught-exception handler with one that starts a toast, writes a
 * crash log of version info, Build fields and the stack trace to a folder under the app's root
 * directory, and then kills the process after a three-second pause. Nothing takes effect until
 * installHandler runs; it keeps the previous handler, which is called only for a null throwable.
 * quit sets a flag and posts a message so the main thread re-enters Looper.loop repeatedly,
 * reporting each exception that escapes the loop instead of letting it end the thread.
 */
package com.milanix.beltanex.worker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alvirel.common.FileTextUtils;
import com.milanix.beltanex.worker.utils.AppUtils;
import com.dradevio.util.AnalyticsUtil;
import com.dradevio.util.DateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler {
    private Context context;
    /**
     * Only quit sets this to true, and nothing here sets it back, so once started the main-thread
     * loop is re-entered after every escaping exception.
     */
    private boolean looping = false;
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Default until collectDeviceInfo stores the real versionName; handleCrash calls
     * collectDeviceInfo before saveCrashLog, so the log file name uses the installed version.
     */
    private String appVersion = "1.0";
    private Handler handler;

    public CrashHandler(Context con) {
        context = con;
        // Bound to the main looper so runLooper executes on the main thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    runLooper();
                }
            }
        };
    }

    private void handleCrash(Throwable ex) {
        // The toast is started first on its own thread, the log is written next, and the sleep in
        // exitApp then gives the toast time to appear before the process is killed.
        showCrashDialog();
        saveCrashLog(ex, collectDeviceInfo(context));
        exitApp();// 退出程序
    }

    private void exitApp() {
        try {
            Thread.sleep(3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    private void handleUncaught(Thread thread, Throwable ex) {
        // A null throwable goes to the previous handler; any real crash is handled here and never
        // reaches it.
        if (ex == null) {
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        } else {
            handleCrash(ex);
        }
    }

    private void runLooper() {
        while (looping) {
            try {
                // Looper.loop does not return normally; only an escaping Exception breaks out, and
                // the while loop re-enters it, while an Error still ends the thread.
                Looper.loop();
            } catch (Exception e) {
                e.printStackTrace();
                // 上传错误
                AnalyticsUtil.reportError(context, e);
            }
        }
    }

    private void saveCrashLog(Throwable ex,
                              Map<String, String> params) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\r\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        Throwable cause = ex.getCause();
        // Throwable.printStackTrace already prints the Caused by chain, so each cause also appears
        // again here as its own trace.
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        String result = writer.toString();
        sb.append(result);
        FileOutputStream fos = null;
        try {
            String time = DateUtil
                    .formatNow(0);
            String fileName = appVersion + "_" + time + ".txt";

            File dir = FileTextUtils.getRootDir(context);
            // When the root directory does not exist no log is written; a failed mkdir surfaces as
            // an exception from FileOutputStream that the catch below absorbs.
            if (dir.exists()) {
                File pPath = new File(dir, "UUWorker");
                if (!pPath.exists()) {
                    pPath.mkdir();
                }
                File path = new File(pPath, fileName);
                fos = new FileOutputStream(path);
                fos.write(sb.toString().getBytes());
                fos.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public void showCrashDialog() {
        Runnable showThread = new Runnable() {
            public void run() {
                // Looper.prepare gives this new thread its own message queue for the toast call,
                // and Looper.loop keeps the thread running until the process is killed.
                Looper.prepare();
                AppUtils.showLongToast(context, "很抱歉,程序出现异常,即将退出");
                Looper.loop();
            }
        };
        new Thread(showThread).start();
    }

    public void installHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handleUncaught(t, e);
            }
        });
    }

    public void quit() {
        // The flag is set before the message is posted so the while condition in runLooper is
        // already true when the main thread runs it.
        looping = true;
        handler.sendEmptyMessage(1);
    }

    public Map<String, String> collectDeviceInfo(Context ctx) {
        Map<String, String> infos = new HashMap<String, String>();
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                appVersion = versionName;
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each declared Build field is read with get(null); a field whose value is null throws on
        // toString and is left out by the catch.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                infos.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return infos;
    }

}
