package com.alvirel.common

import android.content.Context
import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The request `Data` cipher: AES/CBC/PKCS5 keyed with the MD5 of the key text, sent as Base64(iv + cipher text).
 */
object MessageCipher {

    /** The app's own key (used before login): derived from the application id and [flags]. */
    @JvmStatic
    fun deriveKey(app: Context, flags: Int): String = md5Hex(app.packageName + "#" + flags)

    /** Encrypts [message] (null as "") with [key]; [flags] are the Base64 flags of the result. */
    @JvmStatic
    fun encrypt(message: String?, key: String?, app: Context, flags: Int): String {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val aesKey = MessageDigest.getInstance("MD5").digest((key ?: "").toByteArray(Charsets.UTF_8))
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(aesKey, "AES"), IvParameterSpec(iv))
        return Base64.encodeToString(iv + cipher.doFinal((message ?: "").toByteArray(Charsets.UTF_8)), flags)
    }

    @JvmStatic
    fun md5Hex(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
