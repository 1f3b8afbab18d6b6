/*
 * Runs Updater.checkAndUpdate against a local TestServer that answers the update check, hands out
 * numbered file URLs and leaves each file download to the test's script. Each test then inspects
 * the cached files, the requests the server saw, the status strings reported and the installer
 * intent started. The part and final files are named after the build's SHA-256, so a test can seed
 * a partial or finished download before calling update. The tests cover resuming with 206,
 * starting over on 200 or 416, new URLs after 401 and 403, a hash mismatch, a cached file, a
 * failed download and no newer build.
 */
package com.alrovo.loto100.controllers

import android.content.Intent
import com.alrovo.loto100.BuildConfig
import com.alrovo.loto100.R
import com.alrovo.loto100.TestServer
import com.alrovo.loto100.app
import com.alrovo.loto100.forgetFileProviderPaths
import com.alrovo.loto100.reply
import com.alrovo.loto100.stubs.Stubs
import com.sun.net.httpserver.HttpExchange
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.security.MessageDigest
import kotlin.random.Random

/** Updater and DownloadApi against an update server whose file answers each test scripts. */
@RunWith(RobolectricTestRunner::class)
class UpdaterTest {
    /**
     * A fixed seed makes the build bytes, and so its hash and the file names, the same on every
     * run.
     */
    private val build = Random(5).nextBytes(100_000)
    /**
     * The check reply sends this hash in lower case while the expected file names use upper case.
     */
    private val hash = MessageDigest.getInstance("SHA-256").digest(build).joinToString("") { "%02X".format(it) }
    /**
     * JUnit makes a new instance for each test, so each test starts from an empty directory and no
     * file carries over from another test.
     */
    private val dir = File(app.cacheDir, "updater").apply { deleteRecursively(); mkdirs() }
    private val part = File(dir, "$hash.apk.part")
    private val final = File(dir, "$hash.apk")
    private val statuses = mutableListOf<String>()
    private lateinit var server: TestServer

    init {
        forgetFileProviderPaths()
    }

    /** Runs the update with fileAnswer(n, rangeStart) answering the n-th download request. */
    private fun update(fileAnswer: TestServer.(HttpExchange, Int, Int?) -> Unit): Boolean {
        // urls counts the file URLs handed out and downloads counts the file requests, so a script
        // can answer the first, second and later downloads differently.
        var urls = 0
        var downloads = 0
        server = TestServer { exchange ->
            val path = exchange.requestURI.path
            // There are two fixed API paths; any other request is a download, and its open-ended
            // Range header, such as bytes=40000-, is parsed to 40000, or to null when absent.
            when {
                path == "/v1/update/check" -> exchange.reply(200, """{"updateAvailable":true,"artifact":{"size":${build.size},
                    "hashAlgo":"SHA-256","hashHex":"${hash.lowercase()}","downloadUrl":"/v1/artifacts/a"}}""")
                // Each URL request gets a fresh /files/n path, which is how a test sees that a new
                // URL was fetched.
                path == "/v1/artifacts/a/url" -> exchange.reply(200, """{"url":"$url/files/${++urls}","expiresIn":60}""")
                else -> fileAnswer(exchange, ++downloads,
                    exchange.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.removeSuffix("-")?.toInt())
            }
        }
        // Routes the updates.example host to this server's port, so the updater's requests land
        // here.
        Stubs.route(mapOf("updates.example" to server.port))
        // use closes the server once the update returns; the result tells whether the app goes on
        // past the splash.
        return server.use { runBlocking { Updater.checkAndUpdate(app, { statuses += it }, {}) } }
    }

    private fun serve(exchange: HttpExchange, from: Int?) {
        if (from == null) return exchange.reply(200, build)
        if (from >= build.size) return exchange.reply(416, ByteArray(0), "Content-Range" to "bytes */${build.size}")
        exchange.reply(206, build.copyOfRange(from, build.size), "Content-Range" to "bytes $from-${build.size - 1}/${build.size}")
    }

    private fun assertInstalled(continues: Boolean) {
        assertFalse("the splash stays while the installer runs", continues)
        assertArrayEquals(build, final.readBytes())
        val installer: Intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, installer.action)
        assertEquals(app.getString(R.string.upd_ready), statuses.last())
    }

    /**
     * Download entries carry the path and the Range value, as in /files/1 bytes=40000-.
     */
    private fun downloads() = server.requests.filter { it.startsWith("/files/") }

    @Test
    fun resumesAPartialDownloadWith206() {
        // The part holds the build's real first 40,000 bytes, so resuming from there yields the
        // right hash.
        part.writeBytes(build.copyOf(40_000))
        assertInstalled(update { exchange, _, from -> serve(exchange, from) })
        assertEquals(listOf("/files/1 bytes=40000-"), downloads())
        assertEquals(app.getString(R.string.upd_resume), statuses[1])
    }

    @Test
    fun startsOverWhenTheServerAnswers200() {
        // Zeros rather than build bytes: only if the 200 body replaces the part does the final
        // file match the build.
        part.writeBytes(ByteArray(40_000))
        assertInstalled(update { exchange, _, _ -> exchange.reply(200, build) })
    }

    @Test
    fun startsOverWithANewUrlAfter416() {
        // The part is 10 bytes longer than the build, so the resume from 100010 gets 416; the
        // updater then fetches /files/2 and downloads it without Range.
        part.writeBytes(build + ByteArray(10))
        assertInstalled(update { exchange, _, from -> serve(exchange, from) })
        assertEquals(listOf("/files/1 bytes=100010-", "/files/2"), downloads())
    }

    @Test
    fun refreshesTheUrlOn401And403AndResumes() {
        part.writeBytes(build.copyOf(10_000))
        assertInstalled(update { exchange, n, from ->
            when (n) {
                // 403 and then 401 each lead to a fresh URL, and every retry still asks from
                // 10000, so the part is kept.
                1 -> exchange.reply(403)
                2 -> exchange.reply(401)
                else -> serve(exchange, from)
            }
        })
        assertEquals(listOf("/files/1 bytes=10000-", "/files/2 bytes=10000-", "/files/3 bytes=10000-"), downloads())
    }

    @Test
    fun deletesADownloadWhoseHashDiffers() {
        // The reversed build has the right size but a different hash.
        val continues = update { exchange, _, _ -> exchange.reply(200, build.reversedArray()) }
        assertFalse(continues)
        assertFalse(final.exists())
        assertEquals(app.getString(R.string.upd_inf_incomplete), statuses.last())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun reusesAVerifiedCachedFile() {
        final.writeBytes(build)
        // Any download would get 500, and the server saw only the check, so the cached file was
        // verified and used as it was.
        assertInstalled(update { exchange, _, _ -> exchange.reply(500) })
        assertEquals(listOf("/v1/update/check"), server.requests)
        assertEquals(app.getString(R.string.upd_verify_exists), statuses[1])
    }

    @Test
    fun showsTheFailureStatusWhenTheDownloadFails() {
        assertFalse(update { exchange, _, _ -> exchange.reply(404) })
        // The status adds the error text after the string resource.
        assertEquals(app.getString(R.string.upd_download_failed) + ": Client error 404", statuses.last())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun noUpdateForABuildAsNewAsTheInstalledOne() {
        // The installed version is made one newer than this build.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).longVersionCode = BuildConfig.VERSION_CODE + 1L
        val stubs = Stubs(Stubs.Settings(update = File.createTempFile("update", ".apk").apply { writeBytes(build) }))
        try {
            assertTrue(runBlocking { Updater.checkAndUpdate(app, { statuses += it }, {}) })
        } finally {
            // Stops the stubs even when the update throws.
            stubs.stop()
        }
        assertEquals(app.getString(R.string.upd_not_available), statuses.last())
    }
}
