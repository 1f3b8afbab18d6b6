/*
 * Builds config bodies with ConfigServer.payload, the layered encoding the stub config server
 * sends, and checks that ConfigParser.parse reads the device fields, takes game_id and lang into
 * GameOptions and login and password into User from the URL query, and falls back to defaults when
 * values are missing.
 */
package com.alrovo.loto100.http

import com.alrovo.loto100.config.Configuration
import com.alrovo.loto100.models.GameOptions
import com.alrovo.loto100.models.User
import com.alrovo.loto100.stubs.ConfigServer
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigParserTest {
    private fun body(settings: String) = """{"payload":"${ConfigServer.payload(settings)}"}"""

    @Test
    fun decodesThePayloadLayersAndTheUrlQuery() {
        val parsed = ConfigParser.parse(body("""{"name_device":"TV 1","videoTypes":"mp4","appDataFile":"g.json",
            "URL":"https://game.example/?game_id=205&lang=de&login=box&password=p%26ss"}"""))

        assertEquals("TV 1", parsed.nameDevice)
        assertEquals("mp4", parsed.videoTypes)
        assertEquals("g.json", parsed.appDataFile)
        assertEquals(GameOptions("205", "de"), parsed.options)
        // p%26ss comes out as p&ss, so query values are URL-decoded.
        assertEquals(User("box", "p&ss"), parsed.user)
    }

    @Test
    fun fallsBackToTheDefaultsWhenValuesAreAbsent() {
        val parsed = ConfigParser.parse(body("""{"URL":"https://game.example/?login=box"}"""))

        assertEquals("", parsed.nameDevice)
        assertEquals(Configuration.defaultOptions, parsed.options)
        assertNull("a login without a password is no user", parsed.user)
        // A body with no URL gives no user either.
        assertNull(ConfigParser.parse(body("{}")).user)
    }

    @Test(expected = JSONException::class)
    fun refusesABodyWithoutPayload() {
        // A body with no payload field throws JSONException.
        ConfigParser.parse("""{"error":"unknown device"}""")
    }
}
