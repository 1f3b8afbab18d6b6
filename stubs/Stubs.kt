package com.alrovo.loto100.stubs

import com.alrovo.loto100.BuildConfig
import com.alrovo.loto100.http.core.HttpClientProvider
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.http.URLProtocol
import java.io.File

/**
 * Starts the three stand-in servers (config, service, update) on loopback and points the app's own
 * HttpClientProvider.client at them: a request to one of the code's .example hosts goes to the
 * matching stand-in instead, and the client keeps its cookies, timeouts and JSON set-up.
 */
class Stubs(val settings: Settings = Settings()) {

    /** What a run needs of the stand-ins; the start reads them from name=value arguments. */
    data class Settings(
        /** Seconds a round lasts. */
        val interval: Int = 20,
        /** Every jackpotEvery-th round wins a jackpot; 0: none is won. */
        val jackpotEvery: Int = 2,
        /** How many jackpots the game has, 1 to 3. */
        val jackpots: Int = 3,
        /** Seconds a sign-in session lasts; 0: for ever. */
        val session: Int = 0,
        /** Seconds the servers refuse connections after they start. */
        val refuse: Int = 0,
        /** A build to offer as an update of this app, newer than the installed one. */
        val update: File? = null,
        /** Seconds a download URL lives. */
        val link: Int = 60,
        val gameId: String = "116",
        val lang: String = "en",
        val login: String = "tv-box",
        val password: String = "tv-box-secret",
    ) {
        companion object {
            fun from(values: Map<String, String>): Settings {
                val d = Settings()
                fun int(name: String, default: Int) = values[name]?.toInt() ?: default
                return Settings(
                    interval = int("interval", d.interval),
                    jackpotEvery = int("jackpotEvery", d.jackpotEvery),
                    jackpots = int("jackpots", d.jackpots),
                    session = int("session", d.session),
                    refuse = int("refuse", d.refuse),
                    update = values["update"]?.let { File(it) },
                    link = int("link", d.link),
                    gameId = values["gameId"] ?: d.gameId,
                    lang = values["lang"] ?: d.lang,
                )
            }
        }
    }

    val config = ConfigServer(settings.gameId, settings.lang, settings.login, settings.password, settings.refuse)
    val service = ServiceServer(
        settings.login, settings.password, settings.interval, settings.jackpotEvery,
        settings.jackpots, settings.session, settings.refuse,
    )
    val update = UpdateServer(
        settings.update?.let { UpdateServer.Offer(BuildConfig.APPLICATION_ID, BuildConfig.VERSION_CODE + 1, it) },
        settings.link, settings.refuse,
    )

    init {
        route(mapOf("b.config.example" to config.port, "b.service.example" to service.port, "updates.example" to update.port))
    }

    fun stop() {
        config.stop()
        service.stop()
        update.stop()
    }

    companion object {
        @Volatile private var ports: Map<String, Int> = emptyMap()
        private var routed: HttpClient? = null

        /** Sends the app client's requests for each named host to that port on loopback. */
        fun route(hostPorts: Map<String, Int>) {
            ports = hostPorts
            val client = HttpClientProvider.client
            if (routed === client) return
            client.requestPipeline.intercept(HttpRequestPipeline.Before) {
                ports[context.url.host]?.let { port ->
                    context.url.protocol = URLProtocol.HTTP
                    context.url.host = "127.0.0.1"
                    context.url.port = port
                }
            }
            routed = client
        }
    }
}
