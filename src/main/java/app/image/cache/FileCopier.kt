package app.image.cache

import java.io.File

/**
 * Copies one file to another path; cancel stops a copy still running and drops what it wrote.
 */
class FileCopier(private val srcPath: String?, private val destPath: String?) {
    @Volatile
    private var cancelled = false

    fun copyFile(): Boolean {
        if (srcPath.isNullOrEmpty() || destPath.isNullOrEmpty()) return false
        val dest = File(destPath)
        return try {
            File(srcPath).inputStream().use { input ->
                dest.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (!cancelled) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                    }
                }
            }
            if (cancelled) dest.delete()
            !cancelled
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun cancel() {
        cancelled = true
    }
}
