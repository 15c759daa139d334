/*
 * Adapts a Window call made inside a TaoApplicationScope to the Tao DecoratedWindow. The caller's
 * composition locals and layout direction are captured first, and most parameters are forwarded
 * unchanged. Inside the decorated window, WindowProviders builds a TaoWindowController over the
 * window and its state, passes the captured locals through the bridge, and provides the
 * Tao-specific locals again. It then runs the content in a delegate scope, wrapped by
 * text-selection accessibility and the native context menu provider.
 */
package dev.obriria.window.adapter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalContext
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentCompositionLocalContext
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.WindowState
import dev.obriria.application.BackendType
import dev.obriria.application.LocalBackend
import dev.obriria.application.LocalNucleusWindow
import dev.obriria.application.NucleusWindow
import dev.obriria.application.NucleusWindowScope
import dev.obriria.application.ObserveSingleInstanceRestore
import dev.obriria.application.TaoApplicationScope
import dev.obriria.application.TaoWindowController
import dev.obriria.contextmenu.NativeContextMenuProvider
import dev.obriria.window.LocalTitleBarInfo
import dev.obriria.window.tao.DecoratedWindow
import dev.obriria.window.tao.LocalTaoCompositionLocalContextBridge
import dev.obriria.window.tao.LocalTaoWindow
import dev.obriria.window.tao.TaoDecoratedWindowScope
import dev.obriria.window.tao.render.LocalTaoTextSelectionA11yPublisher
import dev.obriria.window.tao.render.TaoTextSelectionAccessibility

public object DecoratedWindowAdapter {
    /**
     * Being an extension on TaoApplicationScope, this entry point can be called only where such a
     * scope is the receiver.
     */
    @Composable
    public fun TaoApplicationScope.Window(
        onCloseRequest:             () -> Unit,
        state:                      WindowState,
        visible:                    Boolean,
        title:                      String,
        icon:                       Painter?,
        resizable:                  Boolean,
        focusable:                  Boolean,
        alwaysOnTop:                Boolean,
        undecorated:                Boolean,
        transparent:                Boolean,
        hasShadow:                  Boolean,
        minimizable:                Boolean,
        maximizable:                Boolean,
        closable:                   Boolean,
        draggable:                  Boolean,
        owner:                      NucleusWindow?,
        fullscreen:                 Boolean,
        contextMenuEnabled:         Boolean,
        centered:                   Boolean,
        size:                       DpSize,
        onPreviewKeyEvent:          (KeyEvent) -> Boolean,
        onKeyEvent:                 (KeyEvent) -> Boolean,
        content:                    @Composable NucleusWindowScope.() -> Unit,
    ) {
        // Both values are read here, in the caller's composition, before DecoratedWindow is
        // entered. They therefore come from the outer composition and are handed to
        // DecoratedWindow as well as to WindowProviders.
        val compositionLocalContext = currentCompositionLocalContext
        val windowLayoutDirection = LocalLayoutDirection.current
        // Null when no owner is given or it has no Tao handle. DecoratedWindow then receives a
        // null taoWindow.
        val taoWindowHandle = owner?.nativeHandle?.taoWindow
        // contextMenuEnabled is the only option not passed here; it goes to WindowProviders
        // instead. Of owner, only its Tao handle is passed.
        scope.DecoratedWindow(
            onCloseRequest = onCloseRequest,
            state = state,
            title = title,
            icon = icon,
            size = size,
            visible = visible,
            resizable = resizable,
            focusable = focusable,
            alwaysOnTop = alwaysOnTop,
            undecorated = undecorated,
            transparent = transparent,
            hasShadow = hasShadow,
            taoWindow = taoWindowHandle,
            onPreviewKeyEvent = onPreviewKeyEvent,
            onKeyEvent = onKeyEvent,
            fullscreen = fullscreen,
            centered = centered,
            compositionLocalContext = compositionLocalContext,
            minimizable = minimizable,
            maximizable = maximizable,
            closable = closable,
            draggable = draggable,
        ) {
            WindowProviders(
                context = compositionLocalContext,
                direction = windowLayoutDirection,
                contextMenuEnabled = contextMenuEnabled,
                content = content,
            )
        }
    }
}

@Composable
private fun TaoDecoratedWindowScope.WindowProviders(
    context: CompositionLocalContext,
    direction: LayoutDirection,
    contextMenuEnabled: Boolean,
    content: @Composable NucleusWindowScope.() -> Unit,
) {
    // Keyed on the scope, so a new decorated-window scope gets a fresh derived state. Reading its
    // value follows whatever the scope's state reads.
    val currentWindowState = remember(this) { derivedStateOf { state } }
    // The controller is recreated only when window changes, so recompositions with the same window
    // keep one controller.
    val windowController = remember(window) { TaoWindowController(window, currentWindowState) }
    // Rebuilt when either the scope or the controller changes, so content never receives a
    // delegate that pairs an old scope with a new controller.
    val delegateScope = remember(this, windowController) {
        DecoratedWindowScopeDelegate(this, windowController)
    }

    ObserveSingleInstanceRestore(windowController)

    // Hands the outer composition locals over to the Tao window's own composition.
    val contextBridge = LocalTaoCompositionLocalContextBridge.current
    // SideEffect runs after every successful composition, so the bridge always gets the latest
    // captured context. When no bridge is provided, the safe call skips the hand-over.
    SideEffect { contextBridge?.invoke(context) }

    // These three locals are read from the current composition and provided again below unchanged,
    // next to the outer direction, the Tao backend and the controller.
    val surfacePublisher = LocalTaoTextSelectionA11yPublisher.current
    val taoWindowHandle = LocalTaoWindow.current
    val titleBarInfo = LocalTitleBarInfo.current

    CompositionLocalProvider(
        LocalLayoutDirection provides direction,
        LocalTaoTextSelectionA11yPublisher provides surfacePublisher,
        LocalBackend provides BackendType.Tao,
        LocalNucleusWindow provides windowController,
        LocalTaoWindow provides taoWindowHandle,
        LocalTitleBarInfo provides titleBarInfo,
    ) {
        // Accessibility is the outermost wrapper and the context menu provider sits inside it. The
        // content runs innermost, with delegateScope as its NucleusWindowScope receiver.
        TaoTextSelectionAccessibility {
            NativeContextMenuProvider(enabled = contextMenuEnabled) {
                delegateScope.content()
            }
        }
    }
}
