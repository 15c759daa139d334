/*
 * Opens one window for either backend, choosing by the runtime type of the application scope. On
 * the desktop path, the window controller and a scope delegate are built once per window, and the
 * controller goes to the single-instance restore observer. Content then runs under composition
 * locals that mark the backend as Awt and expose the controller. On the Tao path, the same options
 * go to the adapter's Window extension, with fullscreen and centered taken from windowState's
 * placement and position.
 */
package dev.obriria.application

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowState
import androidx.compose.ui.window.rememberWindowState
import dev.obriria.window.adapter.DecoratedWindowAdapter

/**
 * Opens a decorated window on the backend that belongs to [applicationScope].
 */
@Composable
fun DecoratedWindow(
    applicationScope: NucleusApplicationScope,
    onCloseRequest: () -> Unit,
    windowState: WindowState = rememberWindowState(),
    visible: Boolean = true,
    title: String = "",
    icon: Painter? = null,
    resizable: Boolean = true,
    enabled: Boolean = true,
    focusable: Boolean = true,
    alwaysOnTop: Boolean = false,
    undecorated: Boolean = false,
    owner: NucleusWindow? = null,
    transparent: Boolean = false,
    hideFromTaskbar: Boolean = false,
    hideFromDock: Boolean = false,
    size: DpSize? = null,
    onPreviewKeyEvent: (KeyEvent) -> Boolean = { false },
    onKeyEvent: (KeyEvent) -> Boolean = { false },
    minimizable: Boolean = false,
    maximizable: Boolean = false,
    closeable: Boolean = false,
    hasSystemMenu: Boolean = false,
    hasShadow: Boolean = false,
    content: @Composable NucleusWindowScope.() -> Unit,
) {
    // The Awt branch forwards only a subset of the parameters, while the Tao branch also takes
    // undecorated, owner, transparent and the minimize, maximize, close and shadow flags.
    when (applicationScope) {
        is DesktopAppScope ->
            dev.obriria.window.DecoratedWindow(
                onCloseRequest = onCloseRequest,
                state = windowState,
                visible = visible,
                title = title,
                icon = icon,
                resizable = resizable,
                enabled = enabled,
                focusable = focusable,
                alwaysOnTop = alwaysOnTop,
                size = size,
                onPreviewKeyEvent = onPreviewKeyEvent,
                onKeyEvent = onKeyEvent,
            ) {
                // Keyed on window alone, so recompositions reuse one controller. windowState and
                // onCloseRequest are captured when the controller is created, and a later change
                // to them does not rebuild it while the window stays the same.
                val windowController = remember(window) {
                    ComposeWindowController(window, windowState, onCloseRequest)
                }
                // Rebuilt whenever either the receiver window scope or the controller changes, so
                // the delegate never pairs a stale scope with a new controller.
                val composeScope = remember(this, windowController) {
                    WindowScopeDelegate(this, windowController)
                }
                // Receives the same controller instance that content later reads through
                // LocalNucleusWindow.
                ObserveSingleInstanceRestore(window = windowController)
                CompositionLocalProvider(
                    LocalBackend provides BackendType.Awt,
                    LocalNucleusWindow provides windowController,
                ) {
                    // With composeScope as receiver, NucleusWindowScope calls inside content
                    // resolve to the delegate.
                    composeScope.content()
                }
            }

        is TaoApplicationScope -> with(DecoratedWindowAdapter) { applicationScope.Window(
            onCloseRequest = onCloseRequest,
            state = windowState,
            visible = visible,
            title = title,
            icon = icon,
            resizable = resizable,
            focusable = focusable,
            alwaysOnTop = alwaysOnTop,
            undecorated = undecorated,
            minimizable = minimizable,
            maximizable = maximizable,
            closable = closeable,
            draggable = true,
            hasShadow = hasShadow,
            owner = owner,
            fullscreen = windowState.placement == WindowPlacement.Fullscreen,
            contextMenuEnabled = true,
            centered = windowState.position == WindowPosition(Alignment.Center),
            transparent = transparent,
            size = size ?: DpSize.Unspecified,
            onPreviewKeyEvent = onPreviewKeyEvent,
            onKeyEvent = onKeyEvent,
            content = content,
        ) }
    }
}
