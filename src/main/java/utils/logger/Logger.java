package utils.logger;

import android.util.Log;

/**
 * Static logging facade over android.util.Log with two forms per level. The untagged form logs
 * under the base tag. The tagged form logs under the base tag, a dash and the caller's tag. Every
 * call is gated by DEBUG, which is false, so nothing is written unless that constant is changed.
 */
public class Logger {
  public static final boolean DEBUG = false;  // 调试模式开关
  private static final String LOG_TAG = "Finals";  // 基础日志标签
  
  // Verbose级别日志方法
  public static void verbose(String msg) {
    if (DEBUG) {
      Log.v(LOG_TAG, msg);
    }
  }
  
  public static void verboseWithTag(String tag, String msg) {
    if (DEBUG) {
      // Tagged output joins the tags, so tag "Net" logs as "Finals-Net". A null tag makes concat
      // throw, but only when DEBUG is true.
      Log.v(LOG_TAG.concat("-").concat(tag), msg);
    }
  }
  
  // Debug级别日志方法
  public static void debug(String msg) {
    if (DEBUG) {
      Log.d(LOG_TAG, msg);
    }
  }
  
  /**
   * log and d are aliases that forward to debug and debugWithTag.
   */
  public static void log(String msg) {
    debug(msg);
  }

  public static void d(String tag, String msg) {
    debugWithTag(tag, msg);
  }

  public static void debugWithTag(String tag, String msg) {
    if (DEBUG) {
      Log.d(LOG_TAG.concat("-").concat(tag), msg);
    }
  }
  
  // Info级别日志方法
  public static void info(String msg) {
    if (DEBUG) {
      Log.i(LOG_TAG, msg);
    }
  }
  
  public static void infoWithTag(String tag, String msg) {
    if (DEBUG) {
      Log.i(LOG_TAG.concat("-").concat(tag), msg);
    }
  }
  
  // Warning级别日志方法
  public static void warn(String msg) {
    if (DEBUG) {
      Log.w(LOG_TAG, msg);
    }
  }
  
  public static void warnWithTag(String tag, String msg) {
    if (DEBUG) {
      Log.w(LOG_TAG.concat("-").concat(tag), msg);
    }
  }
  
  // Error级别日志方法
  public static void error(String msg) {
    if (DEBUG) {
      Log.e(LOG_TAG, msg);
    }
  }
  
  public static void errorWithTag(String tag, String msg) {
    if (DEBUG) {
      Log.e(LOG_TAG.concat("-").concat(tag), msg);
    }
  }
}
