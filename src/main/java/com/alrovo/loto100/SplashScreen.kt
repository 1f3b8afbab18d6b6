/*
 * Runs the app's startup sequence behind a splash screen, then hands off to MainActivity. onCreate
 * pads the layout for edge-to-edge display, keeps a network-warning icon in sync with
 * NetworkStatus, and launches the startup coroutine. That coroutine runs Updater.checkAndUpdate
 * and calls afterUpdate only when it returns true. afterUpdate then identifies and signs in the
 * device, preloads animation frames, fetches current data, and starts MainActivity. Each step
 * writes a status string first, and any failure other than cancellation is logged and shown as a
 * friendly message.
 */
package com.alrovo.loto100

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope

import com.alrovo.loto100.config.Configuration
import com.alrovo.loto100.controllers.AnimationFrameRepository
import com.alrovo.loto100.controllers.CurrentDataStore
import com.alrovo.loto100.controllers.Updater
import com.alrovo.loto100.http.DownloadErrors
import com.alrovo.loto100.http.NetworkStatus
import com.alrovo.loto100.http.retryOnNetwork
import com.alrovo.loto100.http.api.AuthApi
import com.alrovo.loto100.http.repo.ConfigRepository
import com.alrovo.loto100.http.repo.CurrentDataRepository
import com.alrovo.loto100.models.User
import com.alrovo.loto100.utils.setAppLocale
import com.alrovo.loto100.utils.DeviceIdentification

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashScreen : AppCompatActivity() {
    lateinit var statusTextView: TextView
    lateinit var progressTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.splash_screen)
        statusTextView = findViewById(R.id.status)
        progressTextView = findViewById(R.id.progress)

        // Pads the root by the system-bar insets so content stays clear of the bars that
        // enableEdgeToEdge draws over; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        lifecycleScope.launch {
            // This collector runs in lifecycleScope, so the icon keeps following NetworkStatus
            // until the activity is destroyed.
            NetworkStatus.unstable.collect { isUnstable ->
                runOnUiThread {
                    findViewById<ImageView>(R.id.network_status_icon).visibility =
                        if (isUnstable) View.VISIBLE else View.GONE
                }
            }
        }
        lifecycleScope.launch {
            try {
                // Both callbacks switch to Dispatchers.Main so the text views are touched on the
                // UI thread whichever dispatcher Updater calls them from.
                val shouldContinue = Updater.checkAndUpdate(
                    this@SplashScreen,
                    { msg -> withContext(Dispatchers.Main) { statusTextView.text = msg } },
                    { msg -> withContext(Dispatchers.Main) { progressTextView.text = msg } }
                )
                if (!shouldContinue) return@launch
                afterUpdate()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Log.e("Splash", "Startup failed", e)
                statusTextView.text = DownloadErrors.friendly(e)
            }
        }
    }

    private suspend fun loadResources() {
        statusTextView.text = getString(R.string.res_loading)
        AnimationFrameRepository.preload(applicationContext)
    }

    private suspend fun identifyDevice(): User {
        statusTextView.text = getString(R.string.device_identification)
        val deviceId = DeviceIdentification.getMacLikeId(applicationContext)
        val response = retryOnNetwork(this) {
            ConfigRepository().getConfig(deviceId)
        }
        // A null response, or one without gameOptions, skips the locale and options handling
        // entirely.
        response?.gameOptions?.let { options ->
            val current = AppCompatDelegate.getApplicationLocales().toLanguageTags()
            setAppLocale(options.lang)
            // Recreate so the newly selected locale takes effect. The recreated splash runs
            // startup again, so this run ends here.
            if (!current.equals(options.lang, ignoreCase = true)) {
                runOnUiThread { recreate() }
                throw CancellationException("Recreated for language ${options.lang}")
            }

            // This is reached only when the locale already matched; after a recreate, the new run
            // stores the options.
            Configuration.options = options
        }

        Configuration.user = response?.user ?: Configuration.defaultUser

        return response?.user ?: Configuration.defaultUser
    }

    private suspend fun authorizeDevice() {
        val user = identifyDevice()
        statusTextView.text = getString(R.string.auth)
        // Sign-in errors are printed and swallowed, so startup goes on to load resources either
        // way.
        try {
            retryOnNetwork(this) {
                AuthApi().signIn(user)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private suspend fun fetchData() {
        statusTextView.text = getString(R.string.fetch_data)

        val repository = CurrentDataRepository()
        CurrentDataStore.data = repository.safeFetchCurrentData(this)
    }

    private suspend fun afterUpdate() {
        // Identification runs first because it may recreate the activity and cancel this run
        // before any other work starts.
        authorizeDevice()
        loadResources()
        fetchData()
        statusTextView.text = getString(R.string.start_app)
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing drops the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish()
    }

    override fun onResume() {
        super.onResume()
    }
}
