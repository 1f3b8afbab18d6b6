package com.alrovo.loto100.utils

import android.content.Context
import android.os.LocaleList
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

/**
 * Sets the app's per-app locale, through AppCompatDelegate, to the language tag lang.
 */
fun setAppLocale(lang: String) {
    AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(lang))
}

/**
 * A context whose resources use the given comma-separated language tags.
 */
fun Context.withLocales(tags: String): Context {
    // Works on a copy, so only the new context sees the locales; this context's own configuration
    // stays unchanged.
    val config = android.content.res.Configuration(resources.configuration)
    config.setLocales(LocaleList.forLanguageTags(tags))
    return createConfigurationContext(config)
}
