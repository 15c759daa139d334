/*
 * Hosts a Nucleus dialog in a Tao DecoratedDialog. Dialog captures the caller's composition
 * locals, layout direction and modal-dialog counter, and counts itself as open while it is
 * composed. Inside the dialog it builds a TaoWindowController over the dialog window, backed by a
 * derived window state that DialogWindowStateSupplier computes from the dialog's active flag. It
 * then renders content with locals marking the Tao backend and the current window.
 */
package dev.obriria.window.adapter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentCompositionLocalContext
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.window.DialogState
import dev.obriria.application.BackendType
import dev.obriria.application.LocalBackend
import dev.obriria.application.LocalNucleusWindow
import dev.obriria.application.NucleusDialogScope
import dev.obriria.application.TaoApplicationScope
import dev.obriria.application.TaoWindowController
import dev.obriria.window.DecoratedWindowState
import dev.obriria.window.LocalModalDialogCount
import dev.obriria.window.tao.DecoratedDialog
import dev.obriria.window.tao.LocalTaoCompositionLocalContextBridge
import dev.obriria.window.tao.TaoDecoratedDialogScope

/** Shows a Nucleus dialog through the Tao [DecoratedDialog]. */
internal object DecoratedDialogAdapter {

  @Composable
  fun Dialog(
    app: TaoApplicationScope,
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
    content: @Composable (NucleusDialogScope) -> Unit,
  ) {
    // Captured outside DecoratedDialog so the dialog's own composition receives the caller's
    // locals, both as parentCompositionLocalContext and through the bridge below.
    val parentContext = currentCompositionLocalContext
    // Read from the caller and re-provided inside the dialog, so content keeps the caller's layout
    // direction.
    val layoutDirection = LocalLayoutDirection.current
    val modalDialogCount = LocalModalDialogCount.current

    // Count this dialog as an open modal dialog while it is in composition
    DisposableEffect(Unit) {
      // Paired with onDispose: a single dialog raises the count from 0 to 1 on entering
      // composition and lowers it back on leaving. Keying on Unit keeps recomposition from
      // counting it twice.
      modalDialogCount.value += 1
      onDispose { modalDialogCount.value -= 1 }
    }

    DecoratedDialog(
      parentScope = app.scope,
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
      parentCompositionLocalContext = parentContext,
    ) { scope ->
      val wndState = remember(scope) { derivedStateOf(DialogWindowStateSupplier(scope)) }
      val window = scope.window
      // Remembered per window, so a new controller is made only when the scope exposes a different
      // window object.
      val controller = remember(window) { TaoWindowController(window, wndState) }
      val dialogScope =
        remember(scope, controller) { DecoratedDialogScopeDelegate(scope, controller) }
      val bridge = LocalTaoCompositionLocalContextBridge.current
      // Runs after each successful recomposition, pushing the caller's context into the bridge
      // when one is provided; a null bridge skips this.
      SideEffect { bridge?.invoke(parentContext) }
      CompositionLocalProvider(
        LocalLayoutDirection provides layoutDirection,
        LocalBackend provides BackendType.Tao,
        LocalNucleusWindow provides controller,
      ) {
        content(dialogScope)
      }
    }
  }

  /** Window state taken from the dialog's active flag; every other flag keeps its default. */
  private class DialogWindowStateSupplier(private val scope: TaoDecoratedDialogScope) :
    () -> DecoratedWindowState {
    /**
     * Every call builds a fresh state from the current isActive value, and derivedStateOf invokes
     * it whenever it recomputes.
     */
    override fun invoke(): DecoratedWindowState =
      DecoratedWindowState.of(active = scope.state.isActive)
  }
}
