/*
 * Exposes a window's focus flow and native handle, plus calls that bring it forward.
 */
package dev.obriria.application

import kotlinx.coroutines.flow.StateFlow

interface NucleusWindow {
    val isFocusedFlow: StateFlow<Boolean>
    val nativeHandle: NativeWindowHandle
    fun show()
    fun deiconify()
    fun requestFocus()
    fun flash()
}
