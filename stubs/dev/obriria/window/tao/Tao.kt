// Plain stand-in for the maker's Tao native renderer (dev.obriria.window.tao, not served, not
// rebuilt): the application, windows and dialogs run on Compose's own application, Window and
// DialogWindow, opened through the AWT stand-in's window and dialog, which also hand the caller's
// LocalSystemTheme on to the content. Options that only the native host honours (shadow,
// minimizable, maximizable, closable, draggable, owner window) are taken and left to the system.
// There is no TaoApplication class, so BackendType.Auto resolves to Awt.
package dev.obriria.window.tao

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalContext
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.awt.ComposeDialog
import androidx.compose.ui.awt.ComposeWindow
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.window.DialogState
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.WindowState
import androidx.compose.ui.window.application
import dev.obriria.window.DecoratedDialogScope
import dev.obriria.window.DecoratedWindowScope
import dev.obriria.window.DecoratedWindowState
import dev.obriria.window.LocalTitleBarInfo
import dev.obriria.window.TitleBarInfo
import java.awt.Frame
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.WindowEvent
import java.awt.event.WindowFocusListener
import java.net.URI

interface ApplicationScope {
    fun exitApplication()
}

/** Runs [content] as an application until it exits; the process ends with it. */
fun taoApplication(content: @Composable ApplicationScope.() -> Unit) = application {
    val scope = remember {
        object : ApplicationScope {
            override fun exitApplication() = this@application.exitApplication()
        }
    }
    scope.content()
}

/** A native window, here the AWT window that Compose opened. */
class TaoWindow(private val awtWindow: java.awt.Window) {
    private val frame get() = awtWindow as? Frame

    fun getHandle(): Long = when (awtWindow) {
        is ComposeWindow -> awtWindow.windowHandle
        is ComposeDialog -> awtWindow.windowHandle
        else -> 0L
    }

    fun onFocusChanged(callback: (Boolean) -> Unit) = awtWindow.addWindowFocusListener(object : WindowFocusListener {
        override fun windowGainedFocus(e: WindowEvent) = callback(true)
        override fun windowLostFocus(e: WindowEvent) = callback(false)
    })

    fun onResized(callback: (Int, Int) -> Unit) = awtWindow.addComponentListener(object : ComponentAdapter() {
        override fun componentResized(e: ComponentEvent) = callback(awtWindow.width, awtWindow.height)
    })

    fun onMinimizedChanged(callback: (Boolean) -> Unit) =
        awtWindow.addWindowStateListener { callback(it.newState and Frame.ICONIFIED != 0) }

    val isMaximized: Boolean get() = frame?.let { it.extendedState and Frame.MAXIMIZED_BOTH == Frame.MAXIMIZED_BOTH } ?: false
    val isFullscreen: Boolean get() = awtWindow.graphicsConfiguration?.device?.fullScreenWindow === awtWindow

    var isMinimized: Boolean
        get() = frame?.let { it.extendedState and Frame.ICONIFIED != 0 } ?: false
        set(value) {
            frame?.let { it.extendedState = if (value) it.extendedState or Frame.ICONIFIED else it.extendedState and Frame.ICONIFIED.inv() }
        }

    fun show() { awtWindow.isVisible = true }

    fun focus() {
        awtWindow.toFront()
        awtWindow.requestFocus()
    }
}

interface TaoDecoratedWindowScope : DecoratedWindowScope {
    val state: DecoratedWindowState
    val window: TaoWindow
}

interface TaoDecoratedDialogScope : DecoratedDialogScope {
    val state: DecoratedWindowState
    val window: TaoWindow
}

/** Hands the caller's composition locals to a window's own composition, where the host has one. */
val LocalTaoCompositionLocalContextBridge = staticCompositionLocalOf<((CompositionLocalContext) -> Unit)?> { null }

val LocalTaoWindow = staticCompositionLocalOf<TaoWindow?> { null }

/** Whether the application keeps its dock entry while it has no window (macOS). */
object TaoDockPolicy {
    @Volatile
    var enabled: Boolean = false
}

/** Receives the deep links that the native host is opened with. */
object TaoDeepLinkBridge {
    @Volatile
    private var sink: ((URI) -> Unit)? = null

    fun setSink(sink: (URI) -> Unit) {
        this.sink = sink
    }
}

@Composable
fun ApplicationScope.DecoratedWindow(
    onCloseRequest: () -> Unit,
    state: WindowState,
    title: String,
    icon: Painter?,
    size: DpSize,
    visible: Boolean,
    resizable: Boolean,
    focusable: Boolean,
    alwaysOnTop: Boolean,
    undecorated: Boolean,
    transparent: Boolean,
    hasShadow: Boolean,
    taoWindow: TaoWindow?,
    onPreviewKeyEvent: (KeyEvent) -> Boolean,
    onKeyEvent: (KeyEvent) -> Boolean,
    fullscreen: Boolean,
    centered: Boolean,
    compositionLocalContext: CompositionLocalContext,
    minimizable: Boolean,
    maximizable: Boolean,
    closable: Boolean,
    draggable: Boolean,
    content: @Composable TaoDecoratedWindowScope.() -> Unit,
) {
    dev.obriria.window.DecoratedWindow(
        onCloseRequest = onCloseRequest,
        state = state,
        visible = visible,
        title = title,
        icon = icon,
        resizable = resizable,
        enabled = true,
        focusable = focusable,
        alwaysOnTop = alwaysOnTop,
        size = size.takeIf { it.isSpecified },
        onPreviewKeyEvent = onPreviewKeyEvent,
        onKeyEvent = onKeyEvent,
        undecorated = undecorated,
        transparent = transparent,
    ) {
        val windowInfo = LocalWindowInfo.current
        val scope = remember(window) {
            object : TaoDecoratedWindowScope {
                override val window = TaoWindow(this@DecoratedWindow.window)
                override val state
                    get() = DecoratedWindowState.of(
                        active = windowInfo.isWindowFocused,
                        minimized = state.isMinimized,
                        maximized = state.placement == WindowPlacement.Maximized,
                        fullscreen = state.placement == WindowPlacement.Fullscreen,
                    )
            }
        }
        CompositionLocalProvider(LocalTaoWindow provides scope.window, LocalTitleBarInfo provides TitleBarInfo(title)) {
            scope.content()
        }
    }
}

@Composable
fun DecoratedDialog(
    parentScope: ApplicationScope,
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
    parentCompositionLocalContext: CompositionLocalContext,
    content: @Composable (TaoDecoratedDialogScope) -> Unit,
) {
    dev.obriria.window.DecoratedDialog(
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
        val windowInfo = LocalWindowInfo.current
        val scope = remember(window) {
            object : TaoDecoratedDialogScope {
                override val window = TaoWindow(this@DecoratedDialog.window)
                override val state get() = DecoratedWindowState.of(active = windowInfo.isWindowFocused)
            }
        }
        content(scope)
    }
}
