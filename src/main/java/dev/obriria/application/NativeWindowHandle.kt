package dev.obriria.application

import androidx.compose.ui.awt.ComposeWindow
import dev.obriria.window.tao.TaoWindow

/**
 * Bridge to the window's native representation.
 *
 * Both accessors return null unless an implementation overrides them.
 */
interface NativeWindowHandle {
    /**
     * Both accessors default to null, so callers must null-check whichever one they read.
     */
    val composeWindow: ComposeWindow? get() = null
    val taoWindow: TaoWindow? get() = null
}
