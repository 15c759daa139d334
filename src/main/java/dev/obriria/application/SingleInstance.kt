/*
 * Runs the single-instance check at startup: a non-primary process exits, while the callback that
 * reads a URI from a file bumps a shared counter. A composable watches that counter and raises the
 * window each time it changes.
 */
package dev.obriria.application

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import dev.obriria.core.runtime.DeepLinkHandler
import dev.obriria.core.runtime.SingleInstanceManager
import kotlin.system.exitProcess

fun ensureSingleInstance(args: Array<String>) {
    DeepLinkHandler.captureFromArgs(args)

    val isPrimary = SingleInstanceManager.isSingleInstance(
        { file -> DeepLinkHandler.writeUriTo(file) },
        { file ->
            DeepLinkHandler.readUriFrom(file)
            SingleInstanceRestoreBus.increment()
        },
    )

    // exitProcess stops the JVM, so nothing after this call runs in a secondary launch.
    if (!isPrimary) {
        exitProcess(0)
    }
}

@Composable
fun ObserveSingleInstanceRestore(window: NucleusWindow) {
    val count by SingleInstanceRestoreBus.restoreCount.collectAsState()
    LaunchedEffect(count) {
        // Zero is the counter's starting value, so the first composition does not raise the
        // window.
        if (count == 0) return@LaunchedEffect
        window.show()
        window.deiconify()
        window.requestFocus()
        window.flash()
    }
}
