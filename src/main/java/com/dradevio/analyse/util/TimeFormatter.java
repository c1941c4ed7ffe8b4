/*
 * Holds constants shared by the log-zipping classes and formats epoch milliseconds as a timestamp
 * string.
 */
package com.dradevio.analyse.util;

import com.dradevio.analyse.AnalyseJobService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {
    private static String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Largest number of entries an existing archive may have for ZipCompressor.unzipDir to extract
     * it.
     */
    public static final int MAX_ZIP_FILES = 50;
    public static final String ZIP_PASSWORD = "ZIP_PASSWORD_PLACEHOLDER";
    public static final String JOB_IMPL_NAME = AnalyseJobService.class.getName()+"Impl";

    // 格式化日志记录时间
    public static String formatTime(long time){
        String msg = "";
        // A new SimpleDateFormat is made on each call, so callers never share this non-thread-safe
        // class; any failure returns the empty string.
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);
        try{
            msg = format.format(new Date(time));
        }catch (Exception e){
            e.printStackTrace();
        }
        return msg;
    }
}
