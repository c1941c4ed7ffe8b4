/*
 * Runs one log-archiving pass on its own thread and reports the result on the main thread. run()
 * moves legacy files out of ClientStatistics into the log directory. It then has a ZipCompressor
 * pack the read-log directory into a new file in the zip log directory. Finally it posts message
 * 1, 2 or 3 to a main-looper Handler, whose handleResult calls the ZipCallback. zipPath and error
 * are set on the worker before the message is sent and are read on the main thread afterwards.
 */
package com.dradevio.analyse.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dradevio.analyse.AnalyseManager;

import java.io.File;

public class ZipFileThread extends Thread {
    Context context;
    Handler handler;
    ZipCallback listener;
    private String zipPath;

    private Throwable error;

    private ZipCompressor zipper;

    int zipIndex;

    public ZipFileThread(Context context){
        super("UuZipFileThread");
        this.context = context;
        // 用于回调结果线程
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleResult(msg);
            }
        };
    }

    // 开始压缩线程
    public void startZip(ZipCallback onZipSuccess,int index){
        this.listener = onZipSuccess;
        this.zipIndex = index;
        // Thread.start works once per instance, so a second startZip throws
        // IllegalThreadStateException.
        start();
    }

    // 取消压缩
    public void cancel(){
        // zipper is set only once run() starts compressing, so a cancel before that point has no
        // effect.
        if(zipper != null){
            zipper.cancel();
        }
    }

    // 生成压缩文件对象
    private File createZipFile(Context context) {
        // The name is the current milliseconds plus the caller's index, e.g. time 12345 and index
        // 3 give 12345_3.zip.
        return new File(AnalyseDirs.getZipLogDir(context), System.currentTimeMillis()+"_"+zipIndex+".zip");
    }

    @Override
    public void run() {
        // 创建压缩文件
        moveOldData(AnalyseDirs.getLogDir(context));
        File srcDir = AnalyseDirs.getReadLogDir(context);
        File zipFile = createZipFile(context);
        zipper = new ZipCompressor();
        boolean isSuccess = false;
        try{
            isSuccess = zipper.compressTo(context, srcDir, zipFile, TimeFormatter.ZIP_PASSWORD, false);
        }catch (Exception e){
            e.printStackTrace();
            error = e;
        }
        if(isSuccess){
            zipPath = zipFile.getAbsolutePath();
            handler.sendEmptyMessage(1);
        }else{
            // 可能存在压缩文件不存在、文件大小为0、压缩过程异常(将压缩线程中断也归为这一种)
            if(error != null){
                // Message 2 reports the caught exception through error; 3 means compressTo
                // returned false, for example after an empty read-log folder, a cancel or a failed
                // rename.
                handler.sendEmptyMessage(2);
            }else{
                handler.sendEmptyMessage(3);
            }

        }
    }

    /**
     * Maps the what code to a callback: 1 passes the archive path, 2 the stored exception, 3 a
     * null error; without a listener the result is dropped.
     */
    private void handleResult(Message msg){
        if(msg.what == 1){
            if(listener != null){
                listener.onSuccess(zipPath);
            }
        }else if(msg.what == 2){
            if(listener != null){
                listener.onError(error);
            }
        }else if(msg.what == 3){
            if(listener != null){
                listener.onError(null);
            }
        }
    }

    // 回调接口
    public interface ZipCallback{
        void onSuccess(String vipPath);
        void onError(Throwable e);
    }

    // 处理旧数据
    private void moveOldData(File dstDir){
        try{
            // 迁移旧数据
            File oldDir = new File(dstDir,"ClientStatistics");
            if(!oldDir.exists()){
                return;
            }
            if(oldDir.isDirectory()){
                File[] oldFiles = oldDir.listFiles();
                if(oldFiles != null && oldFiles.length > 0){
                    boolean moveSuccess = true;
                    for (int i = 0; i < oldFiles.length; i++) {
                        // Each legacy child is renamed into the log directory under its own name;
                        // a failed move is only logged and the loop goes on.
                        if(!oldFiles[i].renameTo(new File(dstDir,oldFiles[i].getName()))){
                            moveSuccess = false;
                        }
                    }
                    if(moveSuccess){
                        if(AnalyseManager.debug){
                            Log.d("UuAnalyse", "moveOldData: 旧数据迁移完毕");
                        }
                    }else{
                        if(AnalyseManager.debug){
                            Log.d("UuAnalyse", "moveOldData: 旧数据迁移失败");
                        }
                    }
                }

                // Deletion is tried even after failed moves, but File.delete succeeds only on an
                // empty folder, so files that were not moved keep it in place.
                if(oldDir.delete()){
                    if(AnalyseManager.debug){
                        Log.d("UuAnalyse", "moveOldData: 旧数据目录删除");
                    }
                }else{
                    if(AnalyseManager.debug){
                        Log.d("UuAnalyse", "moveOldData: 旧数据目录未删除");
                    }
                }
            }else{
                if(oldDir.delete()){
                    if(AnalyseManager.debug){
                        Log.d("UuAnalyse", "moveOldData: 旧数据目录删除");
                    }
                }else{
                    if(AnalyseManager.debug){
                        Log.d("UuAnalyse", "moveOldData: 旧数据目录未删除");
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
