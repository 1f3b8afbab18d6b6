package com.alrovo.loto100.utils

import java.io.File
import java.security.MessageDigest

object HashUtils {

    /** Lower-case hex MD5 of the UTF-8 bytes of text. */
    fun md5Hex(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).toHex()

    /** Lower-case hex SHA-256 of a file's bytes, read in blocks. */
    fun sha256Hex(file: File): String {
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buf = ByteArray(DEFAULT_BUFFER_SIZE)
            while (true) {
                val n = input.read(buf)
                // read gives -1 only at the end of the stream.
                if (n < 0) break
                digest.update(buf, 0, n)
            }
        }
        return digest.digest().toHex()
    }

    /**
     * %02x on a negative Byte still gives two digits: -1 gives "ff", 10 gives "0a".
     */
    private fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }
}
