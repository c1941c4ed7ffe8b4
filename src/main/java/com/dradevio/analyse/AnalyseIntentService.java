/*
 * Appends analytics lines to rotating log files on the IntentService worker thread. Each intent
 * either appends its Message for UserId or, with ForceUpload, closes the current file at once. A
 * file is closed when it reaches the configured line count, on a forced upload, or when the gap
 * since the previous write exceeds the write duration. Closing moves the file from the log
 * directory to the read-log directory and names the next one. The count and forced cases also
 * start the job service. Static last-write state persists across intents so that near-instant
 * repeats are dropped.
 */
package com.dradevio.analyse;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dradevio.analyse.bean.AnalyseConfig;
import com.dradevio.analyse.util.AnalyseDirs;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class AnalyseIntentService extends IntentService {

    /**
     * Wall-clock time of the last accepted write, shared by all instances. At 0 the next write
     * sees a gap as large as the current time, so it normally opens a new session.
     */
    private static long lastWriteTime = 0;

    /**
     * Last accepted message, compared against by isDuplicate. stopAnalyse does not clear it.
     */
    private static String lastMessage = "";

    public AnalyseIntentService() {
        super("AnalyseServices");
    }

    private void forceUpload(String userId) {
        if (AnalyseManager.debug) {
            Log.e("UuAnalyse", "强制上传文件并上传");
        }
        AnalyseConfig config = AnalyseConfig.getInstance(this);
        // Rotation here ignores the line count, so a partly filled file is closed and the job
        // service is started at once.
        rotateFile(config,userId);
    }

    /**
     * Moves to the next index within the same session and resets the count before changeFile,
     * because the new file name is built from the index.
     */
    private void rotateFile(AnalyseConfig config,String userId) {
        config.setIndex(config.getIndex() + 1);
        config.setCurrentSingleNum(0);
        if (AnalyseManager.debug) {
            Log.d("UuAnalyse", "writeMessage: 超过最大写入次数" + config.getMaxSingleCount() + "，换文件");
        }
        changeFile(config,userId);
        AnalyseManager.startJobService(this,200,true);
    }

    /**
     * A message counts as a repeat only if its text from the first comma on matches the last
     * message and it arrives less than a second later. For example, "7,click" 400 ms after
     * "3,click" is dropped, but after 1500 ms it is written.
     */
    private boolean isDuplicate(String message) {
        if (!TextUtils.isEmpty(lastMessage)) {
            try {
                // 只比较第一个逗号及之后的内容
                String content = message.substring(message.indexOf(","));
                String lastContent = lastMessage.substring(lastMessage.indexOf(","));
                if (TextUtils.equals(content, lastContent)) {
                    // 与上次写入相隔不足1秒的相同内容视为重复
                    long duration = Math.abs(lastWriteTime - System.currentTimeMillis());
                    return (duration < 1000L);
                }
            } catch (Exception e) {
                // A message without a comma makes indexOf return -1 and substring throw; this
                // catch, which also covers a null message, lets it be written.
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public static void stopAnalyse(Context context){
        Intent stopIntent = new Intent(context, AnalyseIntentService.class);
        try {
            context.stopService(stopIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        lastWriteTime = 0;
    }

    private void moveFile(AnalyseConfig config) {
        String fileName = config.getLastSaveFile();
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        File initFile = new File(AnalyseDirs.getLogDir(this), fileName);
        File moveFile = new File(AnalyseDirs.getReadLogDir(this), fileName);
        // renameTo keeps the file name and moves the file into the read-log directory. If the move
        // fails, the failure is logged only in debug and the file stays where it was.
        boolean result = initFile.renameTo(moveFile);
        if (!result) {
            if (AnalyseManager.debug) {
                Log.e("UuAnalyse", "updateFileName: 移动文件失败");
            }
        } else {
            if (AnalyseManager.debug) {
                Log.e("UuAnalyse", "updateFileName: 成功移动文件" + moveFile.getName() + "到 " + moveFile.getParentFile().getName() + " 目录下");
            }
        }
    }

    /**
     * 追加一行内容到文件末尾
     */
    private boolean appendLine(File file, String message) {
        FileWriter writer = null;
        try {
            File target = new File(file.getAbsolutePath());
            // true opens the file for appending, and the file is created if it does not exist.
            writer = new FileWriter(target, true);
            BufferedWriter bufferedWriter = new BufferedWriter(writer);
            bufferedWriter.write(message);
            bufferedWriter.append("\n");
            bufferedWriter.flush();
            bufferedWriter.close();
            writer.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void saveToFile(AnalyseConfig config, String userId, String message) {
        File file = new File(AnalyseDirs.getLogDir(this), config.getLastSaveFile());
        boolean result = appendLine(file, message);
        if (!result) {
            Log.e("UuAnalyse", "saveToFile: 写入文件失败");
        }
        // The count rises even when the append failed, so failed lines still count toward
        // rotation.
        config.setCurrentSingleNum(config.getCurrentSingleNum() + 1);
        if (AnalyseManager.debug) {
            Log.d("UuAnalyse", "saveToFile: 写入文件名称" + file.getName() + " 写入次数" + config.getCurrentSingleNum());
        }
        // With a maximum of 100, for example, the 100th write makes the count 100 and rotates to
        // the next index.
        if (config.getCurrentSingleNum() >= config.getMaxSingleCount()) {
            rotateFile(config,userId);
        }
    }

    private void changeFile(AnalyseConfig config, String userId) {
        // The move must run first, while lastSaveFile still names the old file.
        moveFile(config);
        // User u1 with session time 5000 and index 2, for example, gives u1_5000_2.txt. A null
        // userId puts the text null into the name.
        String lastFile = userId + "_" + config.getLastStatisticTime() + "_" + config.getIndex() + ".txt";
        config.setLastSaveFile(lastFile);
        if (AnalyseManager.debug) {
            Log.d("UuAnalyse", "saveToFile: 更换写入文件" + config.getLastSaveFile());
        }
    }

    private void writeMessage(String userId, String message) {
        if (isDuplicate(message)) {
            if (AnalyseManager.debug) {
                Log.d("UuAnalyse", "writeMessage: 内容重复 " + message);
            }
            return;
        }
        long millis = System.currentTimeMillis();
        AnalyseConfig config = AnalyseConfig.getInstance(this);
        long duration = Math.abs(millis - lastWriteTime);
        // A gap longer than the write duration starts a new session: the session time becomes now
        // and the index restarts at 1, so names from different sessions differ.
        if (duration > config.getWriteDuration()) {
            config.setLastStatisticTime(millis);
            config.setIndex(1);
            config.setCurrentSingleNum(0);
            if (AnalyseManager.debug) {
                Log.d("UuAnalyse", "writeMessage: 超过最大写入间隔，换文件");
            }
            changeFile(config, userId);
        }
        // Recorded before the append, so a failed write still counts as the latest message for the
        // repeat check.
        lastWriteTime = millis;
        lastMessage = message;
        saveToFile(config, userId, message);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String userId = intent.getStringExtra("UserId");
            String message = intent.getStringExtra("Message");
            // A forced upload ignores Message and writes nothing.
            boolean forceUpload = intent.getBooleanExtra("ForceUpload", false);
            if (!forceUpload) {
                writeMessage(userId, message);
            } else {
                forceUpload(userId);
            }
        } else {
            if (AnalyseManager.debug) {
                Log.d("UuAnalyse", "onHandleIntent: 没有意图");
            }
        }
    }
}
