package app.device

import java.security.MessageDigest

/** MD5 digests as 32 lower-case hex digits. */
object Md5Util {

    @JvmStatic
    fun md5(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
