/*
 * Merges earlier archives and the current log files into one zip, protected by a password when one
 * is given. compressTo first extracts every archive in the target's directory into the source
 * directory and deletes it. It then zips the source's top-level entries into a temp file, deletes
 * those entries and renames the temp file onto the target. The volatile cancelled flag and the
 * current zip4j ProgressMonitor are shared with cancel(), which another thread may call to stop
 * the work between files or inside a running task.
 */
package com.dradevio.analyse.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alvirel.common.FileTextUtils;
import com.dradevio.analyse.AnalyseManager;

import java.io.File;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;
import net.lingala.zip4j.progress.ProgressMonitor;

public class ZipCompressor {
    /**
     * Monitor of the ZipFile currently in use; cancel() signals it to abort the running zip4j
     * operation.
     */
    private ProgressMonitor progressMonitor;

    volatile boolean cancelled = false;

    /**
     * Returns true only when compressFiles succeeded, the temp file has content and its rename
     * onto zipFile worked; zip4j exceptions thrown inside compressFiles propagate to the caller.
     */
    public boolean compressTo(Context context, File srcFile, File zipFile, String password, boolean isSplit)
            throws Exception {
        File dir = getTmpDir(context);
        // The archive is built under UuZipTmp with a millisecond name and reaches zipFile's folder
        // only through the final rename.
        File file = new File(dir,String.valueOf(System.currentTimeMillis()));

        // 解压原始路径文件
        unzipDir(srcFile,zipFile,password);

        // Runs after unzipDir, so files restored from older archives are packed together with the
        // current logs.
        boolean ret = compressFiles(srcFile, file, password, isSplit);
        // A length of 0 also covers a temp file that was never created, since File.length returns
        // 0 for a missing path.
        if (ret && file.length() > 0) {
            // 将零时压缩文件重命名
            if (!file.renameTo(zipFile)) {
                ret = false;
                if(AnalyseManager.debug){
                    Log.d("UuAnalyse", "getCompressedFile: 压缩文件重命名失败");
                }
            }
        } else {
            ret = false;
            if(AnalyseManager.debug){
                Log.d("UuAnalyse", "getCompressedFile: 压缩文件失败，一般为文件夹为空");
            }
        }

        // After a successful rename the temp path no longer exists, so this cleans up only after a
        // failure or a cancel.
        if (file.exists()) {
            boolean result = false;
            try {
                result = file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(result){
                if(AnalyseManager.debug){
                    Log.d("UuAnalyse", "getCompressedFile: 删除临时文件");
                }
            }
        }
        return ret;
    }

    /**
     * @param items       待压缩的文件列表
     * @param dst         压缩成的目标文件
     * @param password    压缩包密码，可为空
     * @return 是否压缩成功
     */
    private boolean compressFiles(File items, File dst, String password, boolean bAllowSplit) throws Exception {
        boolean ret = true;
        if (dst == null) {
            ret = false;
            if(AnalyseManager.debug){
                Log.d("UuAnalyse", "getCompressTmpFile: 目标压缩文件不存在");
            }
            return ret;
        }

        ZipFile zipFile = new ZipFile(dst);
        // Running in the calling thread makes each add block until it is written, so the deletes
        // below follow finished writes.
        zipFile.setRunInThread(false);
        progressMonitor = zipFile.getProgressMonitor();

        ZipParameters zipParameters = new ZipParameters();
        zipParameters.setCompressionMethod(CompressionMethod.DEFLATE); // set compression method to deflate compression
        zipParameters.setCompressionLevel(CompressionLevel.NORMAL);

        // A null or empty password leaves entries unencrypted; otherwise each added entry uses
        // ZIP_STANDARD encryption.
        if (!TextUtils.isEmpty(password)) {
            zipParameters.setEncryptFiles(true);
            zipParameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
            zipFile.setPassword(password.toCharArray());
        }

        if (items != null && items.exists()) {

            // Only direct children are added, folders together with their contents, so the source
            // folder's own name does not appear in the archive.
            if (items.isDirectory()) {
                File[] fileArr = items.listFiles();
                // An empty directory returns false before anything is written.
                if (fileArr.length == 0) {
                    ret = false;
                    if(AnalyseManager.debug){
                        Log.d("UuAnalyse", "getCompressTmpFile: 没有文件可以压缩");
                    }
                    return ret;
                }
                // Now Add files to the zip file
                for (int i = 0; i < fileArr.length; i++) {
                    // Checked before each child, so a cancel takes effect between entries; an
                    // entry already being added is stopped through the ProgressMonitor.
                    if(!cancelled){
                        File curFile = fileArr[i];
                        if (curFile.isDirectory()) {
                            // 文件夹未禁止压缩
                            zipFile.addFolder(curFile, zipParameters);
                        } else if (curFile.isFile()) {
                            zipFile.addFile(curFile, zipParameters);
                        }
                    }else{
                        if(AnalyseManager.debug){
                            Log.d("UuAnalyse", "getCompressTmpFile: 取消压缩");
                        }
                        return false;
                    }
                }

                boolean result = true;
                // 删除文件
                for (int i = 0; i < fileArr.length; i++) {
                    try {
                        if (!fileArr[i].delete()) {
                            result = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = false;
                    }
                }
                if(!result){
                    if(AnalyseManager.debug){
                        Log.d("UuAnalyse", "getCompressTmpFile: 删除被压缩文件失败");
                    }
                }
            } else if (items.isFile()) {
                if(!cancelled){
                    zipFile.addFile(items, zipParameters);
                }else{
                    if(AnalyseManager.debug){
                        Log.d("UuAnalyse", "getCompressTmpFile: 取消压缩");
                    }
                    return false;
                }
            } else {
                ret = false;
            }
        } else {
            ret = false;
        }
        return ret;
    }

    // 返回压缩/解压缩临时目录
    private File getTmpDir(Context context){
        File dir = new File(FileTextUtils.getBaseDir(context),"UuZipTmp");
        if(!dir.exists()){
            dir.mkdir();
        }
        return dir;
    }

    /**
     * 解压cursFile所在目录中的压缩文件到指定文件夹，并删除已处理的压缩文件
     * desDir 解压文件所存放路径
     * cursFile 用于定位压缩文件所在目录
     * password 压缩文件密码
     */
    private void unzipDir(File desDir, File cursFile,String password){
        try{
            // Lists the folder that holds cursFile, which is the zip log directory when called
            // from compressTo, and treats each plain file there as an archive.
            File[] fileArr = cursFile.getParentFile().listFiles();
            if(fileArr != null){
                for (int i = 0; i < fileArr.length; i++) {
                    if(cancelled){
                        break;
                    }

                    File curFile = fileArr[i];
                    if(curFile.isDirectory()){
                        if(AnalyseManager.debug){
                            Log.e("UuAnalyse", "unzipDir: "+"解压的为文件夹"+curFile);
                        }

                        try{
                            // Only an empty folder is removed this way; a non-empty one stays and
                            // is skipped.
                            if(curFile.delete()){
                                if(AnalyseManager.debug){
                                    Log.e("UuAnalyse", "unzipDir: "+"解压的为文件夹");
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        continue;
                    }else {
                        ZipFile zipFile = new ZipFile(curFile);
                        progressMonitor = zipFile.getProgressMonitor();
                        // Opened with the same password as new archives; if reading its headers
                        // throws, the outer catch ends the whole scan.
                        zipFile.setPassword(password.toCharArray());
                        List<FileHeader> headers = zipFile.getFileHeaders();
                        // With the limit of 50, an archive of 51 entries is not extracted, yet it
                        // is still deleted below like every other archive handled here.
                        if(headers != null && headers.size() <= TimeFormatter.MAX_ZIP_FILES){
                            try{
                                zipFile.extractAll(desDir.getPath());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else{
                            if(AnalyseManager.debug){
                                Log.d("UuAnalyse", "unzipDir: 超过最大压缩文件数"+TimeFormatter.MAX_ZIP_FILES);
                            }
                        }

                        boolean isDeleted = false;
                        try{
                            isDeleted = curFile.delete();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        if(!isDeleted && AnalyseManager.debug){
                            Log.d("UuAnalyse", "unzipDir: 删除文件失败"+curFile);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The flag is set first so the loops stop at their next check. Then the running task is
     * cancelled and the monitor dropped, so a repeat call changes only the flag.
     */
    public void cancel(){
        cancelled = true;
        if(progressMonitor != null){
            progressMonitor.setCancelAllTasks(true);
            progressMonitor = null;
        }
    }
}
