/*
 * Each test drives one job of the app the way a user would meet it. A test launches SplashScreen
 * or MainActivity through Host.launch against servers that Stubs builds from the test's Settings,
 * and it waits with Host.runUntil checks instead of fixed sleeps. stubs() records the Stubs it
 * makes so tearDown can stop it, and tearDown also takes back the surfaces Host handed out and
 * clears CurrentDataStore.data, so no test sees an earlier test's round. The main-screen tests put
 * a round into CurrentDataStore.data before launching MainActivity. They read the private
 * animationController field to follow the number that was dropped.
 */
package com.alrovo.loto100

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.widget.doAfterTextChanged
import com.alrovo.loto100.animation.AnimationController
import com.alrovo.loto100.config.Configuration
import com.alrovo.loto100.controllers.AnimationFrameRepository
import com.alrovo.loto100.controllers.CurrentDataStore
import com.alrovo.loto100.http.NetworkStatus
import com.alrovo.loto100.http.api.AuthApi
import com.alrovo.loto100.http.repo.CurrentDataRepository
import com.alrovo.loto100.models.GameOptions
import com.alrovo.loto100.models.User
import com.alrovo.loto100.stubs.Host
import com.alrovo.loto100.stubs.Stubs
import com.alrovo.loto100.utils.DeviceIdentification
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.security.MessageDigest
import kotlin.random.Random

/** One test for each job of the app, run as a user starts it, against the stand-in servers. */
@RunWith(RobolectricTestRunner::class)
class JobsTest {
    /**
     * Stays null in tests that only use TestServer or no server at all.
     */
    private var stubs: Stubs? = null

    @After
    fun tearDown() {
        Host.takeSurfaces()
        stubs?.stop()
        CurrentDataStore.data = null
    }

    private fun stubs(settings: Stubs.Settings) = Stubs(settings).also {
        stubs = it
        // The settings' login and password go into Configuration.user, so the app signs in with
        // the same values the servers were built with.
        Configuration.user = User(settings.login, settings.password)
    }

    /** Runs the splash until it starts another activity; returns that intent and the statuses shown. */
    private fun runSplash(splash: ActivityController<SplashScreen>): Pair<Intent, List<String>> {
        val statuses = mutableListOf<String>()
        var watched: SplashScreen? = null
        val started = Host.runUntil(30_000) {
            val activity = splash.get()
            // The splash can be recreated, for example by a language change. Each new instance
            // adds its current status once and gets its own text listener, so statuses follows the
            // whole sequence across instances and can contain repeats.
            if (activity !== watched) {
                watched = activity
                statuses += activity.statusTextView.text.toString()
                activity.statusTextView.doAfterTextChanged { statuses += it.toString() }
            }
            // Peek leaves the intent in the queue, so nextStartedActivity can still take it after
            // the loop.
            shadowOf(activity).peekNextStartedActivity() != null
        }
        // Fails after 30 s without a started activity and shows every status seen up to then.
        assertTrue("the splash started nothing; it showed $statuses", started)
        return shadowOf(splash.get()).nextStartedActivity to statuses
    }

    private fun launchMain(intent: Intent = Intent(app, MainActivity::class.java)): MainActivity =
        Host.launch(MainActivity::class.java, intent).get()

    private fun dropped(main: MainActivity): Int? = MainActivity::class.java.getDeclaredField("animationController")
        .apply { isAccessible = true }.get(main).let { (it as AnimationController).dropped }

    @Test
    fun startUpShowsEachStepThenOpensMainActivity() {
        stubs(Stubs.Settings(interval = 600))
        val splash = Host.launch(SplashScreen::class.java, launcherIntent())
        val (started, statuses) = runSplash(splash)

        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertTrue(splash.get().isFinishing)
        val steps = listOf(R.string.upd_check, R.string.upd_not_available, R.string.device_identification,
            R.string.auth, R.string.res_loading, R.string.fetch_data, R.string.start_app).map { app.getString(it) }
        // Earlier texts and repeats can appear, so the check keeps only the known steps, removes
        // duplicates and compares the last seven in order.
        assertEquals(steps, statuses.filter { it in steps }.distinct().takeLast(steps.size))
        val main = launchMain(started)
        assertFalse(main.isFinishing)
        // The main screen shows the next round, nextTir, as its event id.
        assertEquals(CurrentDataStore.data!!.nextTir.toString(), main.binding.eventId.text)
    }

    @Test
    fun aFailedStartShowsWhyOnTheSplash() {
        // Every request to this server gets status 500; the updates.example host is routed to its
        // port.
        TestServer { it.reply(500) }.use { server ->
            Stubs.route(mapOf("updates.example" to server.port))
            val splash = Host.launch(SplashScreen::class.java, launcherIntent())
            // A failed start has to show its reason on the splash as text, here the status code.
            assertTrue(Host.runUntil(10_000) { splash.get().statusTextView.text.toString() == "Server error 500" })
        }
    }

    @Test
    fun selfUpdateDownloadsVerifiesAndOpensTheInstaller() {
        // Clears FileProvider's cache before this test builds a content URI.
        forgetFileProviderPaths()
        // Random seeded with 3 gives the same 200,000 bytes on every run.
        val build = File.createTempFile("update", ".apk").apply { writeBytes(Random(3).nextBytes(200_000)) }
        stubs(Stubs.Settings(update = build))
        val splash = Host.launch(SplashScreen::class.java, launcherIntent())
        val (installer, _) = runSplash(splash)

        // Upper-case hex SHA-256, which the installer URI and the cached file name both use.
        val hash = MessageDigest.getInstance("SHA-256").digest(build.readBytes()).joinToString("") { "%02X".format(it) }
        assertEquals(Intent.ACTION_VIEW, installer.action)
        assertEquals("application/vnd.android.package-archive", installer.type)
        assertEquals("content://com.alrovo.loto100.fileprovider/updater/$hash.apk", installer.data.toString())
        assertArrayEquals(build.readBytes(), File(app.cacheDir, "updater/$hash.apk").readBytes())
        // 200000 / 1024 = 195.3125, which formatBytes shows as "195.3 KB" for both the bytes
        // received and the total.
        assertEquals("195.3 KB/195.3 KB", splash.get().progressTextView.text.toString())
        // The splash stays open while the installer intent runs.
        assertFalse(splash.get().isFinishing)
    }

    @Test
    fun deviceConfigurationSetsGameLanguageAndUser() {
        stubs(Stubs.Settings(interval = 600, gameId = "205", lang = "fr"))
        // Starts from the default user, so the test can see the device configuration replace it.
        Configuration.user = Configuration.defaultUser
        val splash = Host.launch(SplashScreen::class.java, launcherIntent())
        val first = splash.get()
        val (started, _) = runSplash(splash)

        assertEquals(GameOptions("205", "fr"), Configuration.options)
        assertEquals(User("tv-box", "tv-box-secret"), Configuration.user)
        assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        // Setting the per-app locale recreates the splash, so the controller holds a new instance.
        assertNotSame("the language change recreates the splash", first, splash.get())
        assertEquals("fr", launchMain(started).resources.configuration.locales[0].language)
    }

    @Test
    fun signInSendsTheMd5AndSignsInAgainAfter403() = runBlocking {
        val stubs = stubs(Stubs.Settings(interval = 600, session = 1))
        AuthApi().signIn(Configuration.user)
        assertEquals(1, stubs.service.signIns)
        Thread.sleep(1_200)

        val data = CurrentDataRepository().safeFetchCurrentData(app)
        assertTrue("the 403 led to a new sign-in", stubs.service.signIns >= 2)
        assertTrue(data.time > 5)
    }

    @Test
    fun networkIconShowsWhileCallsFailAndHidesAfterOnBothScreens() {
        stubs(Stubs.Settings(interval = 600, refuse = 5))
        val splash = Host.launch(SplashScreen::class.java, launcherIntent())
        val splashIcon = { splash.get().findViewById<View>(R.id.network_status_icon).visibility }
        // retryOnNetwork marks NetworkStatus unstable on each IOException and stable on the first
        // success, so the icon has to appear while calls are refused and then hide.
        assertTrue(Host.runUntil(10_000) { splashIcon() == View.VISIBLE })
        assertTrue(Host.runUntil(15_000) { splashIcon() == View.GONE })
        runSplash(splash)
        // Stops the first servers before the second set is built; the stubs field then points to
        // the new set, which tearDown stops.
        stubs?.stop()

        stubs(Stubs.Settings(interval = 600, refuse = 10))
        CurrentDataStore.data = sampleData(time = 0)
        val mainIcon = launchMain().binding.networkStatusIcon
        // A fresh main screen starts with the icon hidden.
        assertEquals(View.GONE, mainIcon.visibility)
        assertTrue(Host.runUntil(10_000) { mainIcon.visibility == View.VISIBLE })
        assertTrue(Host.runUntil(15_000) { mainIcon.visibility == View.GONE })
        assertFalse(NetworkStatus.unstable.value)
    }

    @Test
    fun mainScreenShowsTheFirstData() {
        // Loads the animation frames first, so the sprite views have something to play.
        runBlocking { AnimationFrameRepository.preload(app) }
        CurrentDataStore.data = sampleData(time = 12, nextTir = 42,
            jackpots = mapOf("BIG" to jackpot(500.0), "MEGA" to jackpot(9000.0), "SUPER" to jackpot(4000.0)))
        val main = launchMain()
        val b = main.binding

        assertEquals(DeviceIdentification.getMacLikeId(app) + " | v1.0.0r", b.deviceId.text.toString())
        assertEquals("42", b.eventId.text.toString())
        // The timer starts at 00:17 for a round built with time 12.
        assertEquals("00:17", b.timerValue.text.toString())
        assertEquals(listOf("n0", "n1", "n2", "n3", "n4"), Views.balls(b.hot))
        assertEquals(listOf("n90", "n91", "n92", "n93", "n94"), Views.balls(b.cold))
        // sampleData with nextTir 42 makes events 41, 40, 39 and 38 with balls 11, 22, 33 and 44;
        // the screen lists only the newest three, newest first.
        assertEquals(listOf("41", "40", "39"), Views.children(b.history).map { it.findViewById<TextView>(R.id.history_event_id).text.toString() })
        assertEquals(listOf("n11", "n22", "n33"), Views.children(b.history).flatMap { Views.balls(it) })
        assertEquals(3, Views.children(b.jackpots).count { it.visibility == View.VISIBLE })
        // Three visible jackpots select the jackpot_3 background.
        assertEquals(R.drawable.jackpot_3, shadowOf(b.jackpots.background).createdFromResId)
        // Three sprite surfaces must exist and each must have received more than three frames.
        assertTrue("the sprites play", Host.runUntil(5_000) { Host.surfaces.size == 3 && Host.surfaces.values.all { it.posted > 3 } })
        // The timer must count down from 00:17 to 00:15 within 3 s.
        assertTrue(Host.runUntil(3_000) { b.timerValue.text.toString() == "00:15" })
        assertTrue(b.timerBar.scaleX < 1f)

        CurrentDataStore.data = null
        // Without stored data, MainActivity finishes as soon as it is launched.
        assertTrue(Host.launch(MainActivity::class.java, Intent(app, MainActivity::class.java)).get().isFinishing)
    }

    @Test
    fun roundCycleDropsTheResultThenShowsTheNextRound() {
        runBlocking { AnimationFrameRepository.preload(app) }
        stubs(Stubs.Settings(interval = 600, jackpotEvery = 0))
        CurrentDataStore.data = sampleData(time = 0, nextTir = 1)
        val main = launchMain()

        assertTrue("the result is handed over", Host.runUntil(10_000) { dropped(main) != null })
        val drawn = dropped(main)
        // The dropped number is set before the new round replaces nextTir 1.
        assertTrue("the next round is stored", Host.runUntil(20_000) { CurrentDataStore.data!!.nextTir != 1 })
        val next = CurrentDataStore.data!!
        assertEquals(next.result.toInt(), drawn)
        assertEquals(next.nextTir.toString(), main.binding.eventId.text.toString())
        assertEquals(next.tir.toString(), main.binding.history.findViewById<TextView>(R.id.history_event_id).text.toString())
        val (mm, ss) = main.binding.timerValue.text.split(':').map { it.toInt() }
        // The timer is read back in seconds, for example 09:58 gives 598, and must fall between
        // the new round's time and 5 s after it.
        assertTrue("the timer restarts", mm * 60 + ss in next.time..next.time + 5)
        // dropped returning to null shows the fin animation has ended.
        assertTrue("the fin animation hands back to the draft", Host.runUntil(5_000) { dropped(main) == null })
    }

    @Test
    fun jackpotWinShowsThePopupThenTheNextRound() {
        runBlocking { AnimationFrameRepository.preload(app) }
        stubs(Stubs.Settings(interval = 600, jackpotEvery = 1, jackpots = 1))
        CurrentDataStore.data = sampleData(time = 0, nextTir = 1)
        val main = launchMain()
        val b = main.binding

        assertTrue(Host.runUntil(25_000) { b.jackpotPopup.visibility == View.VISIBLE })
        val won = CurrentDataStore.data!!.jackpotsList().single()
        // MoneyFormatter with precision 2 and "$" groups the thousands, giving "$1,012.50".
        assertEquals("$1,012.50", b.jackpotPopup.findViewById<TextView>(R.id.jackpot_popup_text).text.toString())
        assertEquals(won.receipt!!.map { "#$it" },
            Views.children(b.jackpotPopup.findViewById(R.id.jackpot_ids)).map { (it as TextView).text.toString() })
        assertEquals(View.INVISIBLE, b.spriteSurface.visibility)
        // While the popup shows, the old round's event id stays on screen.
        assertEquals("1", b.eventId.text.toString())

        assertTrue(Host.runUntil(10_000) { b.jackpotPopup.visibility == View.GONE && b.spriteSurface.visibility == View.VISIBLE })
        // After the popup closes, the screen moves on to the stored next round.
        assertEquals(CurrentDataStore.data!!.nextTir.toString(), b.eventId.text.toString())
        assertTrue("the fin animation plays", Host.runUntil(5_000) { dropped(main) == null })
    }
}
