/*
 * Runs as a background job that takes a url, gets the theme zip into the cache (downloading it
 * only when absent), and extracts it into a cache directory named from the url. When both steps
 * succeed, it sends "com.alvirel.theme.update" with the url. The fields downloader and
 * progressMonitor hold the current download and extraction so onDestroy can cancel either one.
 * Extraction goes into a temporary folder that is renamed into place only at the end. The final
 * directory therefore exists only for a completed theme, which both extractTheme and
 * isThemeDownloaded treat as done. Archive entries are checked to stay inside that folder before
 * extracting.
 */
package com.dradevio.service.theme

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.app.JobIntentService
import com.alvirel.common.DirNameUtils
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.util.AnalyticsUtil
import com.dradevio.worklib.utils.DirUtils
import java.io.File
import net.lingala.zip4j.progress.ProgressMonitor
import net.lingala.zip4j.ZipFile as ZipArchive

class ThemeService : JobIntentService() {

    private var downloader: ThemeDownloader? = null
    private var progressMonitor: ProgressMonitor? = null

    override fun onHandleWork(intent: Intent) {
        // A missing or empty url ends the job without any broadcast.
        val url = intent.getStringExtra("url") ?: return
        if (TextUtils.isEmpty(url)) {
            return
        }
        try {
            val themeDir = DirNameUtils.getFileName(url)
            val themeZip = File(DirUtils.getCacheDir(this), "$themeDir.zip")
            // 存在成功的下载文件带了不用下载
            val pass = if (!themeZip.exists()) {
                downloadTheme(url, themeZip)
            } else {
                true
            }
            // 下载到缓存成功才开始解压主题
            var isExtracted = false
            if (pass) {
                isExtracted = extractTheme(ZipArchive(themeZip), File(DirUtils.getCacheDir(this), themeDir))
            }
            // 都下载完成后才发起广播通知
            if (pass && isExtracted) {
                val newIntent = Intent("com.alvirel.theme.update")
                newIntent.putExtra("url", url)
                AppUtils.startIntent(this, newIntent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportError(this, e)
        } finally {
            // The finally block clears the downloader on every path, including exceptions, so a
            // later onDestroy finds nothing stale to cancel.
            downloader?.cancel()
            downloader = null
        }
    }

    override fun onDestroy() {
        cancelWork()
        super.onDestroy()
    }


    /**
     * Any earlier downloader is cancelled before a new one starts. Calling cancel after completion
     * only sets that object's flag, and the field is cleared so cancelWork has no finished
     * download to act on.
     */
    private fun downloadTheme(url: String, targetFile: File): Boolean {
        downloader?.cancel()
        downloader = ThemeDownloader(this)
        val success = downloader!!.download(url, targetFile)
        downloader?.cancel()
        downloader = null
        return success
    }

    private fun cancelWork() {
        downloader?.cancel()
        if (progressMonitor != null) {
            try {
                // Setting this flag asks zip4j to stop an extraction that is in progress.
                progressMonitor!!.isCancelAllTasks = true
            } catch (e: Exception) {
                e.printStackTrace()
                AnalyticsUtil.reportError(this, e)
            }
        }
    }

    private fun extractTheme(zipArchive: ZipArchive, targetDir: File): Boolean {
        // An existing target directory means an earlier extraction finished, so the zip is not
        // read.
        if (targetDir.exists()) {
            return true
        }
        val cacheDir = DirUtils.getCacheDir(this)
        val tempFolder = File(cacheDir, "tmpTheme")
        // The shared temporary folder is emptied if it is a directory, or replaced by a directory
        // if it is a plain file.
        if (tempFolder.exists() ) {
            if (tempFolder.isDirectory) {
                tempFolder.listFiles()?.forEach { file ->
                    try {
                        file.deleteRecursively()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                tempFolder.delete()
                tempFolder.mkdir()
            }
        } else {
            tempFolder.mkdir()
        }
        var isExtracted = false
        try {
            if (!zipArchive.isValidZipFile()) {
                // Rejected archives are deleted so that the exists check in onHandleWork triggers
                // a fresh download next time.
                zipArchive.getFile().delete()
                return false
            }
            if (!entriesStayInside(zipArchive.getFile(), tempFolder)) {
                zipArchive.getFile().delete()
                return false
            }
            progressMonitor = zipArchive.getProgressMonitor()
            zipArchive.extractAll(tempFolder.absolutePath)
            progressMonitor = null
            // If the rename fails, the extracted files stay in tmpTheme and are cleared on the
            // next extraction.
            isExtracted = tempFolder.renameTo(targetDir)
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportError(this, e)
        }
        return isExtracted
    }

    /**
     * Resolves each entry name against baseDir and compares canonical paths. For example, "../x"
     * under cache/tmpTheme resolves to cache/x, which neither equals the base nor starts with
     * "cache/tmpTheme/", so the result is false. The separator-suffixed prefix keeps a sibling
     * such as "tmpTheme2" from passing. ISO-8859-1 maps every byte to a character, so odd names
     * still decode.
     */
    private fun entriesStayInside(zipFile: File, baseDir: File): Boolean {
        val basePath = baseDir.canonicalPath
        val basePrefix = basePath + File.separator
        java.util.zip.ZipFile(zipFile, Charsets.ISO_8859_1).use { zip ->
            for (entry in zip.entries()) {
                val targetPath = File(baseDir, entry.name).canonicalPath
                if (targetPath != basePath && !targetPath.startsWith(basePrefix)) {
                    return false
                }
            }
        }
        return true
    }

    companion object {
        @JvmStatic
        fun startDownload(context: Context?, url: String?) {
            val intent = Intent()
            intent.putExtra("url", url)
            try {
                // All enqueued work shares job id 20; a null context throws here and is reported.
                JobIntentService.enqueueWork(context!!, ThemeService::class.java, 20, intent)
            } catch (e: Exception) {
                e.printStackTrace()
                AnalyticsUtil.reportError(context, e)
            }
        }

        @JvmStatic
        fun isThemeDownloaded(context: Context?, url: String?): Boolean {
            try {
                val cacheDir = DirUtils.getCacheDir(context!!)
                val themeDir = File(cacheDir, DirNameUtils.getFileName(url))
                if (themeDir.isDirectory) {
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }
    }
}
