package com.alvirel.common

import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.UuApplication

/**
 * 消息加密入口
 */
object MsgEncrypter {

    /**
     * 加密消息体。
     *
     * @param message  待加密的明文消息。
     * @param app      应用上下文。
     * @param keyType  密钥来源：0-由 [MessageCipher.deriveKey] 生成；其他-使用 [BaseUserInfoAccessor.newKey]。
     * @return         加密后的字符串。
     */
    @JvmStatic
    fun encryptMessage(
            message: String?,
            app: UuApplication,
            keyType: Int
    ): String {
        // keyType 0 derives the key from the app. Any other value, including negatives, uses the
        // stored user key.
        val key = if (keyType == 0)
            MessageCipher.deriveKey(app, 2)
        else
            BaseUserInfoAccessor.getNewKey()
        return MessageCipher.encrypt(message, key, app, 2)
    }
}
