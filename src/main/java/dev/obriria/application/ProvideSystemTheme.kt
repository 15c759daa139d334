/*
 * Exposes the OS dark-mode setting to content as Compose's LocalSystemTheme; launch wraps Awt
 * content in it, and the context-menu tests use it to turn the flyout dark.
 */
package dev.obriria.application

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.LocalSystemTheme
import dev.obriria.darkmodedetector.isSystemInDarkMode
import androidx.compose.ui.SystemTheme

@Composable
fun ProvideSystemTheme(content: @Composable () -> Unit) {
    // The OS dark-mode flag is mapped onto Compose's SystemTheme, so reads of LocalSystemTheme
    // follow the OS setting.
    val isDark = isSystemInDarkMode()
    val systemTheme = if (isDark) SystemTheme.Dark else SystemTheme.Light
    CompositionLocalProvider(
        LocalSystemTheme provides systemTheme,
        content = content,
    )
}
