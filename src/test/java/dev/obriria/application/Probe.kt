/*
 * args[0] picks one scenario and args[1] the backend; the rest go to launch. Each scenario reads
 * composition locals during composition, then in a LaunchedEffect waits for what it needs. It
 * prints one line that ApplicationTest matches and calls exitApplication so the child process
 * ends. The window and single scenarios drive minimizing through a remembered WindowState. single
 * also waits on SingleInstanceRestoreBus for a restore triggered by another process.
 */
package dev.obriria.application

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.LocalSystemTheme
import androidx.compose.ui.window.rememberWindowState
import dev.obriria.window.tao.TaoDockPolicy
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout

/**
 * Test helper: runs one job of the library in its own process, as a program would, and prints
 * what it sees. Usage: `SCENARIO BACKEND [launch args…]`.
 */
fun main(args: Array<String>) {
    // valueOf is case-sensitive and throws on an unknown name, so callers pass `Awt` or `Tao`,
    // never `awt`.
    val backend = BackendType.valueOf(args[1])
    launch(args.drop(2).toTypedArray(), backend) {
        val app = this
        when (args[0]) {
            "app" -> {
                // Locals can only be read in composition, so they are captured here for the
                // effect.
                val backendLocal = LocalBackend.current
                val scopeLocal = LocalNucleusApplicationScope.current
                LaunchedEffect(Unit) {
                    println("backend=$backendLocal scope=${app::class.simpleName} local=${scopeLocal === app} dock=${TaoDockPolicy.enabled}")
                    exitApplication()
                }
            }

            "window" -> {
                val state = rememberWindowState()
                DecoratedWindow(this, ::exitApplication, windowState = state) {
                    val window = LocalNucleusWindow.current
                    val theme = LocalSystemTheme.current
                    LaunchedEffect(Unit) {
                        withTimeout(10_000) { window.isFocusedFlow.first { it } }
                        // Reads the native state from whichever handle exists: the Compose window
                        // on Awt, otherwise the Tao window.
                        val minimized = { window.nativeHandle.composeWindow?.isMinimized ?: window.nativeHandle.taoWindow!!.isMinimized }
                        state.isMinimized = true
                        // The pauses give the native window time to apply each change before it is
                        // read; the expected trace is minimizedBefore=true, then
                        // minimizedAfter=false.
                        delay(500)
                        val before = minimized()
                        window.deiconify()
                        delay(500)
                        println("focused=true minimizedBefore=$before minimizedAfter=${minimized()} scope=${nucleusWindow === window} theme=$theme")
                        exitApplication()
                    }
                }
            }

            "dialog" -> DecoratedWindow(this, ::exitApplication) {
                val parent = LocalNucleusWindow.current
                DecoratedDialog(app, ::exitApplication) {
                    // Read inside the dialog, so on both backends it must be the dialog's own
                    // controller, not the parent's.
                    val dialog = LocalNucleusWindow.current
                    val backendLocal = LocalBackend.current
                    val theme = LocalSystemTheme.current
                    LaunchedEffect(Unit) {
                        withTimeout(10_000) { dialog.isFocusedFlow.first { it } }
                        println("dialog=$backendLocal controller=${dialog::class.simpleName} own=${dialog !== parent} theme=$theme")
                        exitApplication()
                    }
                }
            }

            "single" -> {
                LaunchedEffect(Unit) { setDeepLinkHandler { println("link=$it") } }
                val state = rememberWindowState()
                DecoratedWindow(this, ::exitApplication, windowState = state) {
                    LaunchedEffect(Unit) {
                        state.isMinimized = true
                        delay(500)
                        println("ready")
                        // Gives the second instance up to 30 seconds to restore this window.
                        withTimeout(30_000) { SingleInstanceRestoreBus.restoreCount.first { it > 0 } }
                        delay(500)
                        println("restores=${SingleInstanceRestoreBus.restoreCount.value} minimized=${state.isMinimized}")
                        exitApplication()
                    }
                }
            }
        }
    }
}
