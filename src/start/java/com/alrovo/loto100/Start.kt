/*
 * Drives the whole app from outside for a chosen number of rounds. The name=value words of the
 * start.args property become a settings map, Stubs is built from that map, and run checks the
 * current activity on every pass of Host.runUntil. On each pass it prints the screen through show
 * when the screen changed, and it swaps controllers when the activity starts another activity of
 * the app. Three timestamps (mainSince, popupSince, installerSince) time the screenshots and hold
 * 0 while nothing is pending. main runs the class through JUnit so the same loop can be started
 * from a plain command line.
 */
package com.alrovo.loto100

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alrovo.loto100.animation.AnimationController
import com.alrovo.loto100.stubs.Host
import com.alrovo.loto100.stubs.Stubs
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * The start: runs the app the way a user starts it, with Robolectric as its host and the stand-in
 * servers of stubs/ as its servers (see README for the command and its name=value settings).
 * It launches the manifest's launcher activity, follows the activities it starts, hands the sprite
 * views their surfaces, runs the main looper in real time, prints what the screens show as it
 * changes and saves screenshots into target/, until the set number of rounds has been played.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    /**
     * Splits the property on whitespace and keeps only words that contain '='. The name is the
     * text before the first '=' and the value is everything after it, so "a=b=c" gives a to "b=c".
     * A later word with the same name replaces an earlier one, and an empty property gives an
     * empty map.
     */
    private val settings = System.getProperty("start.args", "").split(Regex("\\s+"))
        .filter { '=' in it }.associate { it.substringBefore('=') to it.substringAfter('=') }
    /**
     * The last key that was printed; show prints only when the new key differs, so a screen that
     * stays the same is printed once.
     */
    private var lastShown = ""

    @Test
    fun run() {
        val stubs = Stubs(Stubs.Settings.from(settings))
        // Defaults to 3 when no rounds word is given; a value that isn't a number makes toInt
        // throw and the run fails.
        val rounds = settings["rounds"]?.toInt() ?: 3
        println("stand-ins: config ${stubs.config.baseUrl}, service ${stubs.service.baseUrl}, update ${stubs.update.baseUrl}")

        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var controller = launchActivity(launch)
        val eventIds = mutableListOf<String>()
        var popupSince = 0L
        var mainSince = 0L
        var installerSince = 0L
        var signIns = 0

        // The time limit grows with the rounds: 120 s, plus interval + 20 s for each round. With
        // interval 600 and 3 rounds this is 120000 + 3 * 620 * 1000 = 1980000 ms. The block
        // returns true to end the run.
        Host.runUntil(120_000L + rounds * (stubs.settings.interval + 20) * 1000L) {
            val activity = controller.get()
            show(activity)
            // Compares with the last count seen, so each change is printed once; if several
            // sign-ins happen between two passes, only the latest number is printed.
            if (stubs.service.signIns != signIns) {
                signIns = stubs.service.signIns
                println("service: sign-in number $signIns accepted")
            }
            // nextStartedActivity takes the intent off the queue, so each started activity is
            // handled on one pass only.
            val started = shadowOf(activity).nextStartedActivity
            if (started?.component?.packageName == app.packageName) {
                screenshot(activity, "splash")
                // The lifecycle is run down in order only when the old activity finishes itself;
                // an activity that is not finishing is left alive.
                if (activity.isFinishing) controller.pause().stop().destroy()
                controller = launchActivity(started)
                // Starts the 3 s wait before the screenshot of the main screen.
                mainSince = System.currentTimeMillis()
            } else if (started != null) {
                println("opened: action ${started.action}, data ${started.data}, type ${started.type}")
                // An intent for another package is only reported, and one second later the run
                // ends with a screenshot.
                installerSince = System.currentTimeMillis()
            }
            if (activity is MainActivity && activity.isFinishing) {
                println("MainActivity finished")
                return@runUntil true
            }
            if (activity is MainActivity && !activity.isFinishing) {
                val eventId = activity.binding.eventId.text.toString()
                if (eventId.isNotEmpty() && eventId != eventIds.lastOrNull()) eventIds.add(eventId)
                // The shot is taken 3 s after the launch; resetting mainSince to 0 keeps it to one
                // shot per launch.
                if (mainSince > 0 && System.currentTimeMillis() - mainSince > 3000) {
                    screenshot(activity, "main")
                    mainSince = 0
                }
                val popup = activity.binding.jackpotPopup
                // popupSince is 0 while no popup has been seen, a time while the 1.2 s wait runs,
                // and -1 once the shot is saved. Because it never goes back to 0, only the first
                // popup of the run is captured.
                if (popup.visibility == View.VISIBLE && popupSince == 0L) popupSince = System.currentTimeMillis()
                if (popupSince > 0 && System.currentTimeMillis() - popupSince > 1200) {
                    screenshot(activity, "jackpot_popup")
                    popupSince = -1
                }
            }
            if (installerSince > 0 && System.currentTimeMillis() - installerSince > 1000) {
                screenshot(activity, "splash")
                return@runUntil true
            }
            // Ends the run once the list holds rounds + 1 distinct ids, for example 4 ids for 3
            // rounds, because the first id is the round already showing at launch.
            eventIds.size > rounds
        }
        println("rounds seen: ${eventIds.joinToString(", ")}")
        Host.takeSurfaces()
        stubs.stop()
    }

    @Suppress("UNCHECKED_CAST")
    private fun launchActivity(intent: Intent): ActivityController<Activity> {
        println("launching ${intent.component?.className}")
        // Loads the activity class by the name in the intent's component; an intent with no
        // component throws at the !!.
        return Host.launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /** Prints the screen's content when anything but the timer and the counting jackpots changed. */
    private fun show(activity: Activity) {
        val network = "network icon " + if (activity.findViewById<View>(R.id.network_status_icon).isShown) "shown" else "hidden"
        // Only the splash and a MainActivity that is not finishing are described; for any other
        // activity show returns without printing.
        val line = if (activity is SplashScreen) {
            listOf("splash", activity.statusTextView.text, activity.progressTextView.text, network)
        } else if (activity is MainActivity && !activity.isFinishing) {
            val b = activity.binding
            val history = children(b.history).joinToString(", ") {
                "${it.findViewById<TextView>(R.id.history_event_id).text}: ball ${ball(it.findViewById(R.id.history_img))}"
            }
            val popup = if (b.jackpotPopup.visibility != View.VISIBLE) "no popup" else "POPUP " +
                b.jackpotPopup.findViewById<TextView>(R.id.jackpot_popup_text).text + " receipts " +
                children(b.jackpotPopup.findViewById(R.id.jackpot_ids)).joinToString(" ") { (it as TextView).text }
            listOf(
                "main", "event ${b.eventId.text}", b.deviceId.text, "drawn ball ${dropped(activity)}", "history $history",
                "hot ${children(b.hot).joinToString(" ") { ball(it as ImageView) }}",
                "cold ${children(b.cold).joinToString(" ") { ball(it as ImageView) }}", popup, network,
            )
        } else return
        val key = line.joinToString(" | ")
        if (key == lastShown) return
        lastShown = key
        val timer = (activity as? MainActivity)?.let { "timer ${it.binding.timerValue.text} | " } ?: ""
        // Lists only the jackpot rows that are VISIBLE, as "name value" pairs.
        val jackpots = (activity as? MainActivity)?.let { a ->
            " | jackpots " + children(a.binding.jackpots).filter { it.visibility == View.VISIBLE }.joinToString(", ") {
                "${it.findViewById<TextView>(R.id.jackpot_item_name).text} ${it.findViewById<TextView>(R.id.jackpot_item_value).text}"
            }
        } ?: ""
        println(timer + key + jackpots)
    }

    /**
     * The view must be a ViewGroup, or the cast throws.
     */
    private fun children(group: View) = (group as android.view.ViewGroup).let { g -> (0 until g.childCount).map { g.getChildAt(it) } }

    private fun ball(image: ImageView): String {
        // Robolectric's shadow gives the resource id the drawable was made from. A missing
        // drawable or an id of 0 gives "-"; otherwise the leading n of the entry name is dropped,
        // so n7 gives "7".
        val id = image.drawable?.let { shadowOf(it).createdFromResId } ?: 0
        return if (id == 0) "-" else image.resources.getResourceEntryName(id).removePrefix("n")
    }

    private fun dropped(activity: MainActivity): String {
        // Reads the private animationController field by reflection. A null controller or a null
        // dropped value gives "-".
        val field = MainActivity::class.java.getDeclaredField("animationController").apply { isAccessible = true }
        return (field.get(activity) as AnimationController?)?.dropped?.toString() ?: "-"
    }

    /** Saves the window with what each sprite surface shows drawn in, as target/<name>.png. */
    private fun screenshot(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Drawing the decor view does not include what the SurfaceViews show, so the frame each
        // surface last received from Host is drawn on top, at that view's visible rectangle on the
        // screen.
        root.draw(canvas)
        Host.surfaces.forEach { (view, surface) ->
            val rect = Rect()
            // Skips surfaces of other windows, hidden views and views with no visible area.
            if (view.rootView === root && view.isShown && view.getGlobalVisibleRect(rect)) {
                canvas.drawBitmap(surface.frame, null, rect, null)
            }
        }
        // The target folder must already exist. The same name overwrites the earlier file, so
        // splash.png keeps only the last splash shot.
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot target/$name.png")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // The arguments must be in the property before JUnit creates Start, because settings
            // is read when the instance is built.
            System.setProperty("start.args", args.joinToString(" "))
            val result = JUnitCore.runClasses(Start::class.java)
            result.failures.forEach { println(it.trace) }
            // Exits with 0 when the test passed and 1 otherwise, after printing each failure's
            // trace.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
