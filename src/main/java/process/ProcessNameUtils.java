/*
 * Finds the name of the running process and compares it with the app's configured process name.
 * getProcessName caches the first non-empty result in a static field; on Android P and later it
 * asks Application, earlier it tries ActivityThread through reflection and then the process's
 * /proc cmdline file. isMainProcess builds on that lookup.
 */
package process;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * ProcessName工具类
 *
 * */
public class ProcessNameUtils {


    /**
     * 进程名字
     * */
    private static String processName;

    /**
     * 获取进程名字
     * */
    public static String getProcessName() {
        // An empty or null result is not cached, so the lookup runs again on the next call.
        if (TextUtils.isEmpty(processName)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
            } else {
                processName = getProcessNameFallback();
            }
        }
        return processName;
    }

    /**
     * 读取进程名字
     * */
    private static String readProcessNameFromFile() {
        String str = null;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            int myPid = android.os.Process.myPid();
            if (myPid <= 0) {
                return null;
            }
            fileReader = new FileReader(new File("/proc/" + myPid + "/cmdline"));
            bufferedReader = new BufferedReader(fileReader);
            // The cmdline file separates arguments with NUL characters, and trim strips them at
            // the ends since it drops every character up to U+0020; a null line makes trim throw,
            // which the first catch turns into a null return.
            str = bufferedReader.readLine().trim();
            bufferedReader.close();
            // 已成功关闭，出错时不再重复关闭
            bufferedReader = null;
            fileReader.close();
            return str;
        } catch (Exception e) {
            e.printStackTrace();
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e11) {
                    e11.printStackTrace();
                }
            }
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception e12) {
                    e12.printStackTrace();
                }
            }
            return str;
        } catch (Throwable th) {
            // Only Errors reach here, since every Exception is caught above; both readers are
            // closed before rethrowing.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e13) {
                    e13.printStackTrace();
                }
            }
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception e14) {
                    e14.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * 备用获取进程名称
     * */
    private static String getProcessNameFallback() {
        String processNameByReflection = getProcessNameByReflection();
        // The cmdline file is read only when reflection yields an empty string.
        return !TextUtils.isEmpty(processNameByReflection) ? processNameByReflection : readProcessNameFromFile();
    }


    /**
     * 反射获取进程名称
     * */
    private static String getProcessNameByReflection() {
        String str = "";
        try {
          return   Class.forName("android.app.ActivityThread").getDeclaredMethod("currentProcessName", new Class[0]).invoke(null, new Object[0]).toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null result from invoke, yields an empty string.
            return str;
        }
    }

    /**
     * 是否是主进程
     * */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String str = context.getApplicationInfo().processName;
        String processName2 = getProcessName();
        if (TextUtils.isEmpty(processName2)) {
            // An unknown process name is logged and treated as the main process.
            Log.e("Finals", "当前进程为NULL");
            return true;
        }
        // Matches only when the current process name equals the app's process name exactly.
        return TextUtils.equals(str, processName2);
    }
}
