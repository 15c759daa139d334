package dev.obriria.contextmenu

import androidx.compose.foundation.LocalContextMenuRepresentation
import androidx.compose.foundation.text.LocalTextContextMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

import dev.obriria.core.runtime.Platform
import dev.obriria.menu.macos.NativeNsMenuBridge

/// Opts into the OS-native context menus for the whole subtree:
/// installs the [NativeContextMenuRepresentation] (used by `ContextMenuArea`) and [NativeTextContextMenu]
/// (used by text fields). Falls back to the plain content when disabled or on platforms without a native backend.
@Composable
public fun NativeContextMenuProvider(enabled: Boolean = true, content: @Composable () -> Unit) {
    // On macOS the native bridge must be loaded; Windows and Linux always count as usable, other
    // platforms never do.
    val usable = enabled && when (Platform.current) {
        Platform.MacOS -> NativeNsMenuBridge.isLoaded()
        Platform.Windows, Platform.Linux -> true
        else -> false
    }
    // Without a backend, content is composed with none of the locals below, so menus keep their
    // default representation.
    if (!usable) {
        content(); return
    }
    // These are static locals, so a changed value recomposes the whole subtree rather than only
    // its readers.
    CompositionLocalProvider(
        LocalNativeMenuEnabled provides true,
        LocalDividerMenuItem provides DividerMenuItem,
        // Density of the provider scope, kept for content shown outside of it.
        LocalMenuDensity provides LocalDensity.current,
        LocalContextMenuRepresentation provides NativeContextMenuRepresentation,
        LocalTextContextMenu provides NativeTextContextMenu,
        content = content,
    )
}

/// True only while [NativeContextMenuProvider] is active AND its backend is available.
/// Default false.
private val LocalNativeMenuEnabled = staticCompositionLocalOf { false }

/// Density of the provider scope; `null` outside [NativeContextMenuProvider].
public val LocalMenuDensity: ProvidableCompositionLocal<Density?> = staticCompositionLocalOf { null }
