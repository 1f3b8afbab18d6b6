/*
 * Plays a bundled, muted video once and overlays a formatted jackpot amount and a row of ids,
 * which fade in once playback runs. setupExo builds one ExoPlayer with a listener that hides the
 * popup when playback ends or fails. prepare may be called ahead of time. show makes the view
 * visible, formats the amount with the stored precision and symbol, and starts playback with a
 * per-call listener that calls onEnd at most once. When the view is detached the player is
 * released, and from then on prepare and show return without doing anything.
 */
package com.alrovo.loto100.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.alrovo.loto100.R
import com.alrovo.loto100.utils.MoneyFormatter
import java.util.concurrent.atomic.AtomicBoolean

class JackpotPopupView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val playerViewExo: PlayerView
    private val textView: TextView
    private val idsLayout: LinearLayout
    private var exo: ExoPlayer? = null
    private var playerListener: Player.Listener? = null

    /**
     * Defaults used by show until setPrecision and setSymbol change them; changing them does not
     * redo text already shown.
     */
    private var precision: Int = 2
    private var symbol: String = "$"

    init {
        LayoutInflater.from(context).inflate(R.layout.jackpot_popup, this, true)
        // Hidden until show is called; hide returns it to this state.
        visibility = View.GONE

        playerViewExo = findViewById(R.id.jackpot_popup_player)
        textView = findViewById(R.id.jackpot_popup_text)
        idsLayout = findViewById(R.id.jackpot_ids)

        // Both start transparent so that startFadeIns has something to fade in.
        textView.alpha = 0f
        idsLayout.alpha = 0f

        setupExo()
    }

    private fun setupExo() {
        val uri = "android.resource://${context.packageName}/${R.raw.jp}".toUri()
        val player = ExoPlayer.Builder(context).build().apply {
            playerViewExo.setPlayer(this)
            setMediaItem(MediaItem.fromUri(uri))
            // Volume 0 plays the video muted; playback waits for show.
            volume = 0f
            repeatMode = Player.REPEAT_MODE_OFF
            setPlayWhenReady(false)
        }

        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                if (state == Player.STATE_ENDED) {
                    hide()
                }
            }

            // After an error the media item is cleared and the player is detached from the view;
            // prepare restores both.
            override fun onPlayerError(error: PlaybackException) {
                // falhou carregar/tocar mídia, esconde e limpa
                hide()
                player.stop()
                player.clearMediaItems()
                playerViewExo.setPlayer(null)
            }
        }

        player.addListener(listener)
        playerListener = listener
        exo = player
    }

    fun prepare() {
        val player = exo ?: return

        // No media items remain only after the error path cleared them, so the same raw resource
        // is loaded again and reattached.
        if (player.mediaItemCount == 0) {
            val uri = "android.resource://${context.packageName}/${R.raw.jp}".toUri()
            player.setMediaItem(MediaItem.fromUri(uri))
            playerViewExo.setPlayer(player)
        }

        player.prepare()
    }

    fun show(value: Double, onEnd: () -> Unit = {}) {
        val player = exo ?: return
        visibility = View.VISIBLE
        textView.text = MoneyFormatter.format(value, precision, symbol)

        player.repeatMode = Player.REPEAT_MODE_OFF

        // Garante fire-once mesmo se ENDED e ERROR ocorrerem em sequência
        val fired = AtomicBoolean(false)
        fun fireEnd() {
            if (fired.compareAndSet(false, true)) {
                // post runs onEnd in a later message on the view's thread, not inside the player
                // callback.
                post { onEnd() }
            }
        }

        // Se entramos já em ENDED, dispara o término e volta ao início
        if (player.playbackState == Player.STATE_ENDED) {
            fireEnd()
            // Rewinding here lets the play call below start from the beginning.
            player.seekTo(0)
        }

        // Listener único para acompanhar término/erro desta execução
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                if (state == Player.STATE_READY) {
                    // inicia as animações quando realmente está tocando
                    if (player.playWhenReady) startFadeIns()
                } else if (state == Player.STATE_ENDED) {
                    fireEnd()              // dispara UMA vez
                    // Rewinding and clearing playWhenReady leave the player paused at the start
                    // for the next show.
                    player.seekTo(0)
                    player.setPlayWhenReady(false)
                    player.removeListener(this)
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // Both READY and the start of playing can call startFadeIns; each call resets the
                // alpha to 0 and restarts the 500 ms delay and 500 ms fade.
                if (isPlaying) startFadeIns()
            }

            override fun onPlayerError(error: PlaybackException) {
                fireEnd()              // dispara UMA vez no erro também
                player.removeListener(this)
            }
        }
        player.addListener(listener)

        // playWhenReady is set before prepare, so playback begins as soon as the media is loaded.
        player.setPlayWhenReady(true)
        player.prepare()
        player.play()
    }

    /**
     * Each call restarts both fades from fully transparent, with a 500 ms delay and a 500 ms
     * duration.
     */
    internal fun startFadeIns() {
        textView.alpha = 0f
        idsLayout.alpha = 0f
        textView.animate().alpha(1f).setStartDelay(500).setDuration(500).start()
        idsLayout.animate().alpha(1f).setStartDelay(500).setDuration(500).start()
    }

    fun setPrecision(precision: Int) {
        this.precision = precision
    }

    fun setSymbol(symbol: String) {
        this.symbol = symbol
    }

    /**
     * Old ids are removed first, so the row holds exactly the given set, each shown as "#" plus
     * the id.
     */
    fun setIds(ids: Set<Int>) {
        clearIds()
        for (id in ids) {
            val tv = TextView(context).apply {
                text = "#${id}"
                setTextColor(ContextCompat.getColor(context, android.R.color.black))
                // Text size is 20 pixels, not sp.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f)
                // Weight 1 shares the row's width equally among the ids, with 4 pixels on the
                // right of each.
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    weight = 1f
                    setMargins(0, 0, 4, 0)
                }
                gravity = Gravity.CENTER
            }
            idsLayout.addView(tv)
        }
    }

    /**
     * Only the view is reset here; the player is left as it is.
     */
    fun hide() {
        this.visibility = View.GONE
        textView.alpha = 0f
        clearIds()
    }

    private fun clearIds() {
        idsLayout.alpha = 0f
        idsLayout.removeAllViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * Releasing the player here makes exo null, so prepare and show do nothing once the view is
     * detached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        exo?.apply {
            playerListener?.let { removeListener(it) }
            release()
        }
        playerListener = null
        exo = null
    }
}
