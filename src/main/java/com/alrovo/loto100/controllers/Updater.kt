/*
 * Asks the update server whether a newer build of this app exists, downloads its APK into the
 * cache with resume support, checks the file's SHA-256 and hands it to the system installer.
 * checkAndUpdate drives the flow and reports text through onStatus and byte counts through
 * onProgress. attemptDownloadPart runs the download loop and runInstall launches the installer.
 * Cache files are named after the expected hash, so a partial file is resumed and a complete,
 * matching APK skips the download.
 */
package com.alrovo.loto100.controllers

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import androidx.core.content.pm.PackageInfoCompat
import com.alrovo.loto100.R
import com.alrovo.loto100.http.DownloadErrors
import com.alrovo.loto100.http.api.DownloadApi
import com.alrovo.loto100.http.api.UpdateApi
import com.alrovo.loto100.http.retryOnNetwork
import com.alrovo.loto100.http.serialization.Artifact
import com.alrovo.loto100.utils.DeviceIdentification
import com.alrovo.loto100.utils.HashUtils
import com.alrovo.loto100.utils.formatBytes
import io.ktor.client.plugins.ClientRequestException
import java.io.File

object Updater {

    /**
     * Returns true only when the server reports no update; every other path returns false,
     * including the one where an installer is started. Exceptions from the update check itself are
     * not caught here and reach the caller.
     */
    suspend fun checkAndUpdate(
        context: Context,
        onStatus: suspend (String) -> Unit,
        onProgress: suspend (String) -> Unit
    ): Boolean {
        val appId = context.packageName
        val deviceId = DeviceIdentification.getMacLikeId(context.applicationContext)

        onStatus(
            context.getString(R.string.upd_check)
        )

        // The installed version code sent to the server is read from the package.
        val installed = PackageInfoCompat.getLongVersionCode(
            context.packageManager.getPackageInfo(appId, 0)
        ).toInt()

        val resp = retryOnNetwork(context = context) {
            UpdateApi().checkUpdate(
                packageName = appId,
                platform = "ANDROID_TV",
                currentVersionCode = installed,
                deviceId = deviceId
            )
        }

        if (!resp.updateAvailable) {
            onStatus(
                context.getString(R.string.upd_not_available)
            )
            return true
        }

        val artifact = resp.artifact
        if (artifact == null) {
            onStatus(
                context.getString(R.string.upd_inf_incomplete)
            )
            return false
        }

        // A negative size is clamped to 0; it is used only as the fallback total in progress text
        // when the download reports none.
        val size = artifact.size.coerceAtLeast(0L)
        val hashAlgo = artifact.hashAlgo
        // Uppercasing here and on each computed digest makes the comparison ignore case. It also
        // gives each artifact stable file names, so a hash "ab12" always maps to AB12.apk and
        // AB12.apk.part.
        val expectedHash = artifact.hashHex.uppercase()

        val updaterDir = File(context.cacheDir, "updater").apply { mkdirs() }
        val partFile = File(updaterDir, "$expectedHash.apk.part")
        val finalFile = File(updaterDir, "$expectedHash.apk")

        // A leftover complete APK is reused only if its digest still matches; otherwise it is
        // deleted and downloaded again.
        if (finalFile.exists()) {
            onStatus(
                context.getString(R.string.upd_verify_exists)
            )
            val digest = HashUtils.sha256Hex(finalFile).uppercase()
            if (digest == expectedHash) {
                onStatus(
                    context.getString(R.string.upd_ready)
                )
                return runInstall(context, finalFile)
            } else {
                finalFile.delete()
            }
        }

        onStatus(
            if (partFile.exists())
                context.getString(R.string.upd_resume)
            else
                context.getString(R.string.upd_download)
        )


        try {
            // The whole attempt, including fetching the download URL, is wrapped again, so any
            // failure that escapes attemptDownloadPart's own handling can restart it.
            retryOnNetwork(context = context) {
                attemptDownloadPart(context, partFile, artifact, size, onProgress)
            }
        } catch (t: Throwable) {
            // The failure status is the "download failed" string followed by the text
            // DownloadErrors.friendly gives for the error.
            onStatus(context.getString(R.string.upd_download_failed) + ": " + DownloadErrors.friendly(t))
            return false
        }

        // renameTo reports failure by returning false instead of throwing. The old target is
        // removed first, and a copy followed by deleting the part file is the fallback.
        if (finalFile.exists()) finalFile.delete()
        if (!partFile.renameTo(finalFile)) {
            partFile.copyTo(finalFile, overwrite = true)
            partFile.delete()
        }

        val downloadedDigest = HashUtils.sha256Hex(finalFile).uppercase()
        // After the rename no part file remains, so deleting the mismatched APK makes the next
        // call start from zero bytes.
        if (downloadedDigest != expectedHash) {
            finalFile.delete()
            onStatus(
                context.getString(R.string.upd_inf_incomplete)
            )
            return false
        }

        onStatus(
            context.getString(R.string.upd_ready)
        )
        return runInstall(context, finalFile)
    }

    private suspend fun attemptDownloadPart(
        context: Context,
        partFile: File,
        artifact: Artifact,
        size: Long,
        onProgress: suspend (String) -> Unit
    ) {
        // The artifact's downloadUrl is exchanged for the URL actually fetched, and this is
        // repeated whenever that URL is rejected.
        var url = retryOnNetwork(context = context) {
            UpdateApi().getArtifactDownloadUrl(artifact.downloadUrl).url
        }
        // Keeps downloading, refreshing the download URL on 401/403 and restarting from scratch on 416
        while (true) {
            try {
                DownloadApi().downloadResumable(
                    url = url,
                    dst = partFile,
                    onProgress = { downloaded, total ->
                        onProgress("${formatBytes(downloaded)}/${formatBytes(total ?: size)}")
                    }
                )
                return
            } catch (ex: ClientRequestException) {
                val code = ex.response.status.value
                // A 416 means the requested range cannot be served for the current part file, so
                // the file is deleted and the next pass starts from byte 0. Any other client error
                // leaves the loop and goes to the caller's retryOnNetwork.
                if (code == 401 || code == 403) {
                    url = retryOnNetwork(context = context) {
                        UpdateApi().getArtifactDownloadUrl(artifact.downloadUrl).url
                    }
                } else if (code == 416) {
                    partFile.delete()
                    url = retryOnNetwork(context = context) {
                        UpdateApi().getArtifactDownloadUrl(artifact.downloadUrl).url
                    }
                } else {
                    throw ex
                }
            }
        }
    }

    /**
     * Returns false, so startup stops here, both when an installer activity starts and when
     * neither intent can be launched.
     */
    private fun runInstall(context: Context, apkFile: File): Boolean {
        // The authority must match a FileProvider declared with this name, or getUriForFile
        // throws.
        val authority = context.packageName + ".fileprovider"
        val uri = FileProvider.getUriForFile(context, authority, apkFile)

        return try {
            val view = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/vnd.android.package-archive")
                // NEW_TASK lets a non-activity context start the installer, and the read grant
                // lets it open the content URI.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            context.startActivity(view)
            false
        } catch (_: ActivityNotFoundException) {
            try {
                // Used only when no activity handles the VIEW intent. Any failure here is
                // swallowed and still yields false.
                val installAction = Intent(Intent.ACTION_INSTALL_PACKAGE).apply {
                    data = uri
                    putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                context.startActivity(installAction)
                false
            } catch (_: Throwable) {
                false
            }
        }
    }
}
