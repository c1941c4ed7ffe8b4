/*
 * Crash logger that, after install() replaces the process-wide uncaught-exception handler, handles
 * each uncaught throwable in order. It starts a Looper-backed report thread, writes device info
 * and stack traces to a timestamped text file, and then waits. Afterwards the exception goes to
 * the previously installed default handler unless waitBeforeExit returns true. Subclasses adjust
 * behavior through onReportThread, waitBeforeExit and getLogDir.
 */
package com.dradevio.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CrashHandler {
    /**
     * Used in the log file name; collectDeviceInfo overwrites it with the installed package's
     * version, and it stays "1.0.0" if that lookup fails.
     */
    private String versionName = "1.0.0";
    private String logDirName;
    protected Context context;

    /**
     * 系统默认的UncaughtException处理类
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context cxt, String dirName) {
        context = cxt;
        logDirName = dirName;
    }

    private boolean handleException(Throwable ex) {
        startReportThread();
        // collectDeviceInfo runs as the argument, before saveCrashLog builds the file name, so the
        // name already carries the real version.
        saveCrashLog(ex, collectDeviceInfo(context));
        return waitBeforeExit();
    }

    private void handleUncaught(Thread thread, Throwable ex) {
        // A null throwable skips logging. Without a previous default handler, nothing further
        // happens after logging.
        if (ex == null || !handleException(ex)) {
            // 如果自定义的没有处理则让系统默认的异常处理器来处理
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        }
    }

    private void saveCrashLog(Throwable ex, Map<String, String> infos) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Each device field becomes one "key=value" line ending in CRLF, in HashMap order.
            sb.append(key + "=" + value + "\r\n");
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // Each cause in the chain is printed after the main trace, all into the same buffer.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        FileOutputStream outputStream = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
            String time = format.format(new Date());
            // The name follows versionName_yyyy-MM-dd-HH-mm-ss.txt, so two crashes within the same
            // second share a name and the later one overwrites the earlier.
            String fileName = versionName + "_" + time + ".txt";
            File dir = getLogDir(context, logDirName);
            File logFile = new File(dir, fileName);
            outputStream = new FileOutputStream(logFile);
            outputStream.write(sb.toString().getBytes());
            outputStream.close();
            outputStream = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void startReportThread() {
        Runnable reportRunnable = new Runnable() {
            @Override
            public void run() {
                // Preparing a Looper lets onReportThread use Handler-based APIs such as toasts on
                // this new thread. loop() then keeps the thread alive while the crashing thread
                // goes on.
                Looper.prepare();
                onReportThread();
                Looper.loop();
            }
        };
        new Thread(reportRunnable).start();
    }

    public void onInit() {

    }

    protected void onReportThread() {

    }

    /**
     * Sleeps 1000 ms to give the report thread time. Returning false sends the exception on to the
     * default handler, while a subclass returning true keeps the default handler from running.
     */
    protected boolean waitBeforeExit() {
        try {
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    protected File getLogDir(Context cxt, String dir) {
        File logFile = null;
        String  flag = Environment.getExternalStorageState();
        // The app-specific external Downloads directory is used only when storage is mounted and
        // the directory exists and is writable. Otherwise internal files storage is used.
        if (Environment.MEDIA_MOUNTED.equals(flag)) {
            try {
                File sdFile = cxt.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (sdFile != null) {
                    if (!sdFile.exists()) {
                        sdFile.mkdir();
                    }
                    if (sdFile.exists() && sdFile.canWrite()) {
                        logFile = sdFile;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (logFile == null) {
            logFile = cxt.getFilesDir();
        }
        File descDir = new File(logFile, dir);
        if (!descDir.exists()) {
            // mkdir creates only one level, so dir must be a single name under the chosen base.
            descDir.mkdir();
        }
        return descDir;
    }

    /**
     * Besides returning the map, this updates the versionName field, so calling it changes later
     * log file names.
     */
    public Map<String, String> collectDeviceInfo(Context ctx) {
        HashMap<String, String> infos = new HashMap<String, String>();
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String name = pi.versionName == null ? "null" : pi.versionName;
                int code = pi.versionCode;
                this.versionName = name;
                infos.put("versionName", versionName);
                infos.put("versionCode", String.valueOf(code));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            infos.put("Brand", Build.BRAND);
            infos.put("Model", Build.MODEL);
            infos.put("OsVersion", Build.VERSION.RELEASE);
            infos.put("SDK_INT", String.valueOf(Build.VERSION.SDK_INT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infos;
    }

    /**
     * 获取系统默认的UncaughtException处理器,
     * 设置该CrashHandler为程序的默认处理器
     */
    public void install() {
        // The current handler must be read before replacing it, so that handleUncaught can still
        // pass crashes on to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handleUncaught(t, e);
            }
        });
    }
}
