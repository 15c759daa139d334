/*
 * Adapts a Compose dialog to the NucleusWindow contract. An AWT focus listener registered at
 * construction feeds gained and lost events into a state flow, which is exposed as isFocusedFlow.
 * show, requestFocus and flash run their dialog calls on the Swing event dispatch thread. The
 * minimized, maximized and fullscreen flows start false and nothing here changes them, and
 * nativeHandle returns a handle that overrides none of its members.
 */
package dev.obriria.application

import androidx.compose.ui.awt.ComposeDialog
import java.awt.event.WindowEvent
import java.awt.event.WindowFocusListener
import javax.swing.SwingUtilities
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * AWT-backend controller for a `ComposeDialog`. Focus is tracked via a `WindowFocusListener`;
 * the minimized, maximized and fullscreen flows stay `false`.
 */
internal class AwtDialogController(
    private val dialog: ComposeDialog,
    private val onCloseRequest: () -> Unit,
) : NucleusWindow {
    /**
     * Seeded from the dialog's focus at construction, so an already focused dialog reports true
     * before any listener event arrives.
     */
    private val focusedFlow = MutableStateFlow(dialog.isFocused)
    private val minimizedFlow = MutableStateFlow(false)
    private val maximizedFlow = MutableStateFlow(false)
    private val fullscreenFlow = MutableStateFlow(false)

    private val focusedState: StateFlow<Boolean> = focusedFlow.asStateFlow()
    private val minimizedState: StateFlow<Boolean> = minimizedFlow.asStateFlow()
    private val maximizedState: StateFlow<Boolean> = maximizedFlow.asStateFlow()
    private val fullscreenState: StateFlow<Boolean> = fullscreenFlow.asStateFlow()

    init {
        // Each callback overwrites the flow value, and a StateFlow ignores an assignment equal to
        // its current value, so collectors see only real changes.
        dialog.addWindowFocusListener(object : WindowFocusListener {
            override fun windowGainedFocus(e: WindowEvent) { focusedFlow.value = true }
            override fun windowLostFocus(e: WindowEvent) { focusedFlow.value = false }
        })
    }

    // Dialogs expose neither a ComposeWindow nor a TaoWindow; the interface defaults apply.
    private val windowRefs: NativeWindowHandle = object : NativeWindowHandle {}

    override fun show() {
        // Swing components must be touched on the event dispatch thread. On that thread the call
        // runs at once; otherwise it is queued, and show returns before the dialog is visible.
        if (SwingUtilities.isEventDispatchThread()) dialog.isVisible = true
        else SwingUtilities.invokeLater { dialog.isVisible = true }
    }

    override fun requestFocus() {
        if (SwingUtilities.isEventDispatchThread()) dialog.toFront()
        else SwingUtilities.invokeLater { dialog.toFront() }
    }

    override fun flash() {
        if (SwingUtilities.isEventDispatchThread()) dialog.requestFocus()
        else SwingUtilities.invokeLater { dialog.requestFocus() }
    }

    override fun deiconify() {}

    override val isFocusedFlow: StateFlow<Boolean> get() = focusedState
    override val nativeHandle: NativeWindowHandle get() = windowRefs
}
