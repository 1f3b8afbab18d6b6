package com.alrovo.loto100.utils

import android.content.Context
import android.os.Build
import android.provider.Settings

object DeviceIdentification {

    /**
     * A stable id for this device in MAC form (six upper-case hex pairs joined by colons), derived
     * from the device's ANDROID_ID, or from its build fingerprint when that id is missing.
     */
    fun getMacLikeId(context: Context): String {
        val source = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?: Build.FINGERPRINT
        // Twelve hex digits make six pairs: a digest starting "0a1b2c3d4e5f" gives
        // "0A:1B:2C:3D:4E:5F".
        return HashUtils.md5Hex(source).take(12).uppercase().chunked(2).joinToString(":")
    }
}
