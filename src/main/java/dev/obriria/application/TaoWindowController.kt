/*
 * Adapts a native Tao window to the NucleusWindow contract. The four flows start from the
 * decorated window state, and the callbacks registered in init then keep them current. Focus and
 * minimize changes are pushed directly, while each resize re-reads maximized and fullscreen from
 * the window itself. Operations go straight to the Tao window with no thread switch, and the
 * native handle exposes the TaoWindow with a null ComposeWindow.
 */
package dev.obriria.application

import androidx.compose.runtime.State
import androidx.compose.ui.awt.ComposeWindow
import dev.obriria.window.DecoratedWindowState
import dev.obriria.window.tao.TaoWindow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Tao-backend implementation of [NucleusWindow]. Wraps a [TaoWindow] instance and
 * bridges its native callbacks into [StateFlow]s.
 */
internal class TaoWindowController(
    private val window: TaoWindow,
    private val decoratedState: State<DecoratedWindowState>,
) : NucleusWindow {
    private val focusedFlow = MutableStateFlow(decoratedState.value.isActive)
    private val minimizedFlow = MutableStateFlow(decoratedState.value.isMinimized)
    private val maximizedFlow = MutableStateFlow(decoratedState.value.isMaximized)
    private val fullscreenFlow = MutableStateFlow(decoratedState.value.isFullscreen)

    init {
        window.onFocusChanged { focused -> focusedFlow.value = focused }
        // Maximize and fullscreen have no dedicated callback here, so both flags are re-read from
        // the window on every resize; the width and height arguments are ignored.
        window.onResized { _, _ ->
            maximizedFlow.value = window.isMaximized
            fullscreenFlow.value = window.isFullscreen
        }
        window.onMinimizedChanged { minimized -> minimizedFlow.value = minimized }
    }

    private val focusedState: StateFlow<Boolean> = focusedFlow.asStateFlow()
    private val minimizedState: StateFlow<Boolean> = minimizedFlow.asStateFlow()
    private val maximizedState: StateFlow<Boolean> = maximizedFlow.asStateFlow()
    private val fullscreenState: StateFlow<Boolean> = fullscreenFlow.asStateFlow()

    private val windowRefs: NativeWindowHandle = object : NativeWindowHandle {
        // This backend has no ComposeWindow, so consumers of the handle must use taoWindow
        // instead.
        override val composeWindow: ComposeWindow? = null
        override val taoWindow: TaoWindow = window
        private val handle: Long = window.getHandle()
    }

    override fun show() { window.show() }
    override fun requestFocus() { window.focus() }
    override fun flash() { window.focus() }
    override fun deiconify() {
        // Clearing the flow alongside the window flag makes the change visible immediately,
        // without depending on the minimized callback.
        window.isMinimized = false
        minimizedFlow.value = false
    }

    override val isFocusedFlow: StateFlow<Boolean> get() = focusedState
    override val nativeHandle: NativeWindowHandle get() = windowRefs
}
