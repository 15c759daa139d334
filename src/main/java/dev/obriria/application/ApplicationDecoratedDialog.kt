/*
 * Opens a dialog on whichever backend the application scope belongs to, chosen by the scope's
 * runtime type. On the Awt path it wraps the Compose dialog, builds an AwtDialogController for its
 * AWT window and a DialogScopeDelegate around the dialog scope. It then provides Awt as the
 * backend and the dialog controller as LocalNucleusWindow, so content reads the dialog rather than
 * its parent window. The Tao path hands every argument to the Tao adapter, which calls content
 * with its own dialog scope.
 */
package dev.obriria.application

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.window.DialogState
import androidx.compose.ui.window.rememberDialogState
import dev.obriria.window.adapter.DecoratedDialogAdapter

/**
 * Opens a decorated dialog on the backend that belongs to [applicationScope].
 */
@Composable
fun DecoratedDialog(
    applicationScope: NucleusApplicationScope,
    onCloseRequest: () -> Unit,
    state: DialogState = rememberDialogState(),
    visible: Boolean = true,
    title: String = "",
    icon: Painter? = null,
    undecorated: Boolean = false,
    transparent: Boolean = false,
    resizable: Boolean = true,
    onPreviewKeyEvent: (KeyEvent) -> Boolean = { false },
    onKeyEvent: (KeyEvent) -> Boolean = { false },
    content: @Composable NucleusDialogScope.() -> Unit,
) {
    when (applicationScope) {
        is DesktopAppScope ->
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
                // Keyed on the window, so a new AWT window gets a new controller, while
                // recompositions with the same window reuse it.
                val dialogController = remember(window) { AwtDialogController(window, onCloseRequest) }
                val dialogScope = remember(this, dialogController) { DialogScopeDelegate(this, dialogController) }
                // Providing the dialog controller here shadows the parent window's value for this
                // subtree only; ApplicationTest expects own=true on both backends.
                CompositionLocalProvider(
                    LocalBackend provides BackendType.Awt,
                    LocalNucleusWindow provides dialogController,
                ) {
                    dialogScope.content()
                }
            }

        is TaoApplicationScope -> DecoratedDialogAdapter.Dialog(
            app = applicationScope,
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
            content = { it.content() },
        )
    }
}
