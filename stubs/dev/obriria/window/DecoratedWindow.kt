// Stand-in for the maker's dev.obriria.window module (not served): the AWT decorated window and
// dialog, opened as Compose's own Window and DialogWindow with the system's decorations. Compose's
// window scene sets its own LocalSystemTheme at its root, so the caller's is handed on to the content.
package dev.obriria.window

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.LocalSystemTheme
import androidx.compose.ui.awt.ComposeDialog
import androidx.compose.ui.awt.ComposeWindow
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.window.DialogState
import androidx.compose.ui.window.DialogWindow
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowState

/** Scope of a decorated window's content, whatever its backend. */
interface DecoratedWindowScope

/** Scope of a decorated dialog's content, whatever its backend. */
interface DecoratedDialogScope

interface AwtDecoratedWindowScope : DecoratedWindowScope {
    val window: ComposeWindow
}

interface AwtDecoratedDialogScope : DecoratedDialogScope {
    val window: ComposeDialog
}

/** The window's state as its title bar shows it. */
data class DecoratedWindowState(
    val isActive: Boolean,
    val isMinimized: Boolean,
    val isMaximized: Boolean,
    val isFullscreen: Boolean,
) {
    companion object {
        fun of(active: Boolean, minimized: Boolean = false, maximized: Boolean = false, fullscreen: Boolean = false) =
            DecoratedWindowState(active, minimized, maximized, fullscreen)
    }
}

/** What the title bar of the current window shows. */
class TitleBarInfo(val title: String)

val LocalTitleBarInfo = staticCompositionLocalOf<TitleBarInfo?> { null }

/** How many modal dialogs are open; dialogs raise it while they are in composition. */
val LocalModalDialogCount = staticCompositionLocalOf<MutableState<Int>> { mutableStateOf(0) }

@Composable
fun DecoratedWindow(
    onCloseRequest: () -> Unit,
    state: WindowState,
    visible: Boolean,
    title: String,
    icon: Painter?,
    resizable: Boolean,
    enabled: Boolean,
    focusable: Boolean,
    alwaysOnTop: Boolean,
    size: DpSize?,
    onPreviewKeyEvent: (KeyEvent) -> Boolean,
    onKeyEvent: (KeyEvent) -> Boolean,
    undecorated: Boolean = false,
    transparent: Boolean = false,
    content: @Composable AwtDecoratedWindowScope.() -> Unit,
) {
    LaunchedEffect(size) { size?.let { state.size = it } }
    val systemTheme = LocalSystemTheme.current
    Window(
        onCloseRequest = onCloseRequest,
        state = state,
        visible = visible,
        title = title,
        icon = icon,
        undecorated = undecorated,
        transparent = transparent,
        resizable = resizable,
        enabled = enabled,
        focusable = focusable,
        alwaysOnTop = alwaysOnTop,
        onPreviewKeyEvent = onPreviewKeyEvent,
        onKeyEvent = onKeyEvent,
    ) {
        val scope = remember(window) {
            object : AwtDecoratedWindowScope {
                override val window = this@Window.window
            }
        }
        CompositionLocalProvider(LocalSystemTheme provides systemTheme) { scope.content() }
    }
}

@Composable
fun DecoratedDialog(
    onCloseRequest: () -> Unit,
    state: DialogState,
    visible: Boolean,
    title: String,
    icon: Painter?,
    undecorated: Boolean,
    transparent: Boolean,
    resizable: Boolean,
    onPreviewKeyEvent: (KeyEvent) -> Boolean,
    onKeyEvent: (KeyEvent) -> Boolean,
    content: @Composable AwtDecoratedDialogScope.() -> Unit,
) {
    val systemTheme = LocalSystemTheme.current
    DialogWindow(
        onCloseRequest = onCloseRequest,
        state = state,
        visible = visible,
        title = title,
        icon = icon,
        undecorated = undecorated,
        transparent = transparent,
        resizable = resizable,
        onPreviewKeyEvent = onPreviewKeyEvent,
        onKeyEvent = onKeyEvent,
    ) {
        val scope = remember(window) {
            object : AwtDecoratedDialogScope {
                override val window = this@DialogWindow.window
            }
        }
        CompositionLocalProvider(LocalSystemTheme provides systemTheme) { scope.content() }
    }
}
