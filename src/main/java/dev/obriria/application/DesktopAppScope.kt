/*
 * Implements the application scope for the AWT backend. It forwards exit to the Compose
 * ApplicationScope and deep-link registration to DeepLinkHandler.
 */
package dev.obriria.application

import androidx.compose.ui.window.ApplicationScope
import dev.obriria.core.runtime.DeepLinkHandler
import java.net.URI

internal class DesktopAppScope(
    private val composeScope: ApplicationScope,
    private val args: Array<String>,
) : NucleusApplicationScope {
    override val backend = BackendType.Awt

    override fun exitApplication() {
        composeScope.exitApplication()
    }

    override fun setDeepLinkHandler(handler: (URI) -> Unit) {
        // The Apple event handler is installed before the callback is set, and the launch
        // arguments are handed over with it.
        DeepLinkHandler.installAwtAppleEventHandler()
        DeepLinkHandler.setHandler(args, handler)
    }
}
