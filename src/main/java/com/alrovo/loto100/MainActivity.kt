/*
 * Runs a full-screen draw display. On creation it reads the current data already held in
 * CurrentDataStore, or closes if there is none, and builds the animation, hot/cold, history and
 * jackpot controllers and a countdown timer. When the timer fires, a fetch passes the draw result
 * to the animation controller. When the lambda given to AnimationController runs, a second fetch
 * five seconds later stores fresh data, restarts the timer and refreshes the other controllers. UI
 * work is launched in lifecycleScope on the main dispatcher, and the lateinit controllers are used
 * only after initUiOrFinish has assigned them.
 */
package com.alrovo.loto100

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.alrovo.loto100.animation.AnimationController
import com.alrovo.loto100.animation.SpriteSurfaceView
import com.alrovo.loto100.config.Configuration
import com.alrovo.loto100.controllers.AnimationFrameRepository
import com.alrovo.loto100.controllers.CurrentDataStore
import com.alrovo.loto100.controllers.HistoryController
import com.alrovo.loto100.controllers.HotColdController
import com.alrovo.loto100.controllers.JackpotsController
import com.alrovo.loto100.controllers.Timer
import com.alrovo.loto100.databinding.MainActivityBinding
import com.alrovo.loto100.http.NetworkStatus
import com.alrovo.loto100.http.repo.CurrentDataRepository
import com.alrovo.loto100.http.serialization.CurrentDataResponse
import com.alrovo.loto100.utils.DeviceIdentification
import com.alrovo.loto100.utils.withLocales
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    lateinit var binding: MainActivityBinding

    private lateinit var animationController: AnimationController
    private lateinit var hotColdController: HotColdController
    private lateinit var historyController: HistoryController
    private lateinit var jackpotsController: JackpotsController
    private lateinit var timer: Timer
    private val currentRepo = CurrentDataRepository()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Network status collection starts before the data check, so it is set up even when
        // initUiOrFinish finishes the activity.
        collectNetworkStatus()
        scaleLayoutToScreen()
        initUiOrFinish()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun attachBaseContext(newBase: Context) {
        // An empty tag string means no per-app locale is set, so the base context is used
        // unchanged.
        val tags = AppCompatDelegate.getApplicationLocales().toLanguageTags()
        if (tags.isEmpty()) {
            super.attachBaseContext(newBase)
        } else {
            super.attachBaseContext(newBase.withLocales(tags))
        }
    }

    // region — startup
    private fun initUiOrFinish() {
        // finish() returns Unit, so the elvis both closes the activity and leaves this method; no
        // controller or timer is created, so neither fetch path can run.
        val initial: CurrentDataResponse = CurrentDataStore.data
            ?: return finish()
        binding.deviceId.text = DeviceIdentification.getMacLikeId(this) + " | v" + BuildConfig.VERSION_NAME

        animationController = AnimationController(
            this,
            binding.spriteSurface
        ) {
            // Waits 5000 ms after the animation controller invokes this lambda, then fetches the
            // next round's data.
            lifecycleScope.launch(Dispatchers.Main) {
                delay(5000)
                triggerFinish()
            }
        }

        hotColdController = HotColdController(binding.hot, binding.cold)
        historyController = HistoryController(binding.history)
        hotColdController.setData(initial.hotColdValue.hotsList, initial.hotColdValue.coldsList)
        initial.lastEvents?.let { historyController.setData(it) }

        jackpotsController = JackpotsController(binding.jackpots, binding.jackpotPopup, Configuration.FINISH_ACCUMULATION_DURATION)
        // The same remaining-time formula seeds both the jackpots and the timer below.
        jackpotsController.setInitial(initial.jackpotsList(), remainMs(initial))
        binding.eventId.text = initial.nextTir.toString()

        // Dispatchers.Main posts this block, so it runs after onCreate returns and after the timer
        // below has already started.
        lifecycleScope.launch(Dispatchers.Main) {
            startLoopingSprites()
            animationController.playDraftAnimation()
            hotColdController.start()
        }
        timer = Timer(binding.timerValue, binding.timerBar, remainMs(initial)) { fetchResult() }
        timer.start()
    }

    // endregion

    // region — network status
    private fun collectNetworkStatus() {
        lifecycleScope.launch {
            // Collection is cancelled when the activity stops and restarted when it starts again,
            // so the icon is only updated while visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                NetworkStatus.unstable.collect { isUnstable ->
                    binding.networkStatusIcon.visibility = if (isUnstable) View.VISIBLE else View.GONE
                }
            }
        }
    }
    // endregion

    // region — layout
    private fun scaleLayoutToScreen() {
        val dm = resources.displayMetrics
        // Fits a 1280x720 design to the screen without distortion. For example, 2400x1080 gives
        // min(1.875, 1.5) = 1.5, so the height fills the screen and spare width remains on the
        // right.
        val scale = minOf(
            dm.widthPixels / 1280f,
            dm.heightPixels / 720f
        )
        binding.designRoot.apply {
            scaleX = scale
            scaleY = scale
            // A zero pivot anchors the scaled layout at the top-left corner rather than the
            // centre.
            pivotX = 0f
            pivotY = 0f
        }
    }
    // endregion

    // region — update loop
    private fun fetchResult() {
        lifecycleScope.launch(Dispatchers.Main) {
            val data: CurrentDataResponse = try {
                currentRepo.safeFetchCurrentData(context = this@MainActivity)
            } catch (e: Exception) {
                e.printStackTrace(); return@launch
            }
            try {
                val res: String = data.result
                jackpotsController.applyUpdate(data.jackpotsList(), remainMs(data), false)
                // A non-numeric result throws here and is caught below, but the jackpot update on
                // the previous line has already been applied.
                animationController.dropped = Integer.parseInt(res)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun triggerFinish() {
        lifecycleScope.launch(Dispatchers.Main) {
            val data: CurrentDataResponse = try {
                currentRepo.safeFetchCurrentData(context = this@MainActivity)
            } catch (e: Exception) {
                e.printStackTrace(); return@launch
            }
            try {
                // Storing the data first means the store holds the newest response even if a later
                // step throws.
                CurrentDataStore.data = data
                // The timer restarts before the UI updates, so an exception in those updates does
                // not stop the next countdown.
                timer.start(remainMs(data))

                data.lastEvents?.let { historyController.setData(it) }
                hotColdController.requestSetData(data.hotColdValue.hotsList, data.hotColdValue.coldsList)
                // A non-null return triggers the popup path. With no popup, the finish animation
                // plays at once.
                val popup = jackpotsController.applyUpdate(data.jackpotsList(), remainMs(data))
                popup?.let {
                    jackpotsController.showPopup(
                        total = it.total,
                        onStart = { toggleSurfacesVisibility(false) },
                        onEnd = {
                            toggleSurfacesVisibility(true)
                            binding.eventId.text = data.nextTir.toString()
                            animationController.playFinAnimation()
                        }
                    )
                } ?: run {
                    animationController.playFinAnimation()
                    binding.eventId.text = data.nextTir.toString()
                }
            } catch (e: Exception) { e.printStackTrace() }
        }
    }
    // endregion

    // region — Sprites
    private fun setVisible(view: SpriteSurfaceView, visible: Boolean) {
        // INVISIBLE keeps each surface's layout space, so the layout does not shift while the
        // popup is shown.
        view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private fun toggleSurfacesVisibility(show: Boolean) {
        setVisible(binding.spriteSurface, show)
        setVisible(binding.hotColdSprite, show)
        setVisible(binding.lightsSprite, show)
        // Looping sprites are reloaded whenever the surfaces are shown again after a popup.
        if (show) startLoopingSprites()
    }


    private fun startLoopingSprites() {
        // Frames are reloaded on every call, both at startup and after each popup.
        binding.hotColdSprite.loadFrames(AnimationFrameRepository.frames.hotCold, 10)
        binding.hotColdSprite.start(-1)
        binding.lightsSprite.loadFrames(AnimationFrameRepository.frames.lights, 30)
        binding.lightsSprite.start(-1)
    }
    // endregion

    private fun remainMs(data: CurrentDataResponse): Long {
        // Converts seconds to milliseconds and adds a configured shift. For example, time 90 gives
        // 90000 + TIME_SHIFT.
        return data.time.toLong() * 1000L + Configuration.TIME_SHIFT
    }
}
