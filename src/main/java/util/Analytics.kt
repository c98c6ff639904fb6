package util

import java.security.MessageDigest

/** Digest used in storage keys ("key~hash(packageUrl)"), which name the resources' folders. */
object Analytics {

    /** MD5 of [text] as 32 lowercase hex digits. */
    fun hash(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
