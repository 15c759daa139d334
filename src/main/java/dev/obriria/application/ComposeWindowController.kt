/*
 * Bridges a Compose AWT window and its WindowState into state flows for the NucleusWindow
 * contract. Initial values are read once at construction from the window's focus and from the
 * state's minimized flag and placement. Three listeners registered in init then keep them current:
 * focus events set the focused flow, frame state changes set minimized and maximized, and resizes
 * re-read the placement for fullscreen. show, requestFocus and flash move onto the Swing event
 * dispatch thread when needed, and deiconify writes both the WindowState and the flow directly.
 */
package dev.obriria.application

import androidx.compose.ui.awt.ComposeWindow
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.WindowState
import java.awt.Frame
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import java.awt.event.WindowFocusListener
import javax.swing.SwingUtilities
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * AWT-backend implementation of [NucleusWindow]. Wraps a [ComposeWindow] and bridges its
 * listeners into [StateFlow]s.
 */
internal class ComposeWindowController(
    private val window: ComposeWindow,
    private val windowState: WindowState,
    private val onCloseRequest: () -> Unit,
) : NucleusWindow {
    private val focusedFlow = MutableStateFlow(window.isFocused)
    private val minimizedFlow = MutableStateFlow(windowState.isMinimized)
    private val maximizedFlow = MutableStateFlow(windowState.placement == WindowPlacement.Maximized)
    private val fullscreenFlow = MutableStateFlow(windowState.placement == WindowPlacement.Fullscreen)

    private val focusedState: StateFlow<Boolean> = focusedFlow.asStateFlow()
    private val minimizedState: StateFlow<Boolean> = minimizedFlow.asStateFlow()
    private val maximizedState: StateFlow<Boolean> = maximizedFlow.asStateFlow()
    private val fullscreenState: StateFlow<Boolean> = fullscreenFlow.asStateFlow()

    /**
     * Exposes the wrapped ComposeWindow; the other handle members keep their interface defaults.
     */
    private val windowRefs: NativeWindowHandle = object : NativeWindowHandle {
        override val composeWindow: ComposeWindow get() = window
    }

    init {
        window.addWindowFocusListener(object : WindowFocusListener {
            override fun windowGainedFocus(e: WindowEvent) { focusedFlow.value = true }
            override fun windowLostFocus(e: WindowEvent) { focusedFlow.value = false }
        })
        window.addWindowStateListener(object : WindowAdapter() {
            override fun windowStateChanged(e: WindowEvent) {
                // newState is a bitmask. For example, ICONIFIED together with both maximize bits
                // means a maximized window was minimized, so minimized becomes true while
                // maximized stays true.
                minimizedFlow.value = e.newState and Frame.ICONIFIED != 0
                // Both axis bits must be set, so a window maximized along only one axis reports
                // false.
                maximizedFlow.value = e.newState and (Frame.MAXIMIZED_HORIZ or Frame.MAXIMIZED_VERT) ==
                    (Frame.MAXIMIZED_HORIZ or Frame.MAXIMIZED_VERT)
            }
        })
        window.addComponentListener(object : ComponentAdapter() {
            override fun componentResized(e: ComponentEvent) {
                // Fullscreen has no frame state bit, so it is taken from the WindowState placement
                // each time the window's size changes.
                fullscreenFlow.value = windowState.placement == WindowPlacement.Fullscreen
            }
        })
    }

    override fun show() {
        if (SwingUtilities.isEventDispatchThread()) {
            window.isVisible = true
        } else {
            SwingUtilities.invokeLater { window.isVisible = true }
        }
    }

    override fun requestFocus() {
        if (SwingUtilities.isEventDispatchThread()) {
            window.toFront()
        } else {
            SwingUtilities.invokeLater { window.toFront() }
        }
    }

    override fun flash() {
        if (SwingUtilities.isEventDispatchThread()) {
            window.requestFocus()
        } else {
            SwingUtilities.invokeLater { window.requestFocus() }
        }
    }

    override fun deiconify() {
        // The flow is cleared here directly rather than waiting for the frame state listener to
        // report the change.
        windowState.isMinimized = false
        minimizedFlow.value = false
    }

    override val isFocusedFlow: StateFlow<Boolean> get() = focusedState
    override val nativeHandle: NativeWindowHandle get() = windowRefs
}
