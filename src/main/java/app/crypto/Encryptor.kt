package app.crypto

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The app's one cipher: AES/CBC/PKCS5Padding with the UTF-8 bytes of key (16 characters for
 * AES-128) and iv. Requests are encrypted with it and sent as hex; replies arrive as hex and are
 * decrypted with it.
 */
class Encryptor(key: String, iv: String) {
    private val keySpec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
    private val ivSpec = IvParameterSpec(iv.toByteArray(Charsets.UTF_8))

    private fun cipher(mode: Int): Cipher =
        Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(mode, keySpec, ivSpec) }

    /** The raw cipher bytes of the UTF-8 text; callers hex-encode them with HEX_CHARS. */
    fun encrypt(text: String): ByteArray? = cipher(Cipher.ENCRYPT_MODE).doFinal(text.toByteArray(Charsets.UTF_8))

    /** The plaintext bytes of a hex string (either case); malformed hex or padding throws. */
    fun decrypt(hex: String): ByteArray =
        cipher(Cipher.DECRYPT_MODE).doFinal(ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() })

    companion object {
        /** Hex digit table for encoding the encrypted bytes, high nibble first. */
        @JvmField val HEX_CHARS = "0123456789abcdef".toCharArray()
    }
}
