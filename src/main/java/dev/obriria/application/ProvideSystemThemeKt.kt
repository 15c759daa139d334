package dev.obriria.application

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.LocalSystemTheme
import dev.obriria.darkmodedetector.isSystemInDarkMode
import org.jetbrains.skiko.SystemTheme

@Composable
fun ProvideSystemTheme(content: @Composable () -> Unit) {
    // The OS dark-mode flag is mapped onto Skiko's SystemTheme, so reads of LocalSystemTheme
    // follow the OS setting.
    val isDark = isSystemInDarkMode()
    val systemTheme = if (isDark) SystemTheme.DARK else SystemTheme.LIGHT
    CompositionLocalProvider(
        LocalSystemTheme provides systemTheme,
        content = content,
    )
}
