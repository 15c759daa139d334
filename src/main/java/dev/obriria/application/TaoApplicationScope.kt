/*
 * Adapts the Tao backend's application scope, forwarding exit and deep-link registration.
 */
package dev.obriria.application

import dev.obriria.core.runtime.DeepLinkHandler
import dev.obriria.window.tao.TaoDeepLinkBridge
import java.net.URI

class TaoApplicationScope(
    private val taoScope: dev.obriria.window.tao.ApplicationScope,
    private val args: Array<String>,
) : NucleusApplicationScope {
    val scope: dev.obriria.window.tao.ApplicationScope get() = taoScope
    override val backend: BackendType = BackendType.Tao
    override fun exitApplication() { taoScope.exitApplication() }
    override fun setDeepLinkHandler(handler: (URI) -> Unit) {
        DeepLinkHandler.setHandler(args, handler)
        // The handler is set with the launch arguments before the Tao bridge starts sending its
        // URIs to DeepLinkHandler.deliver.
        TaoDeepLinkBridge.setSink { uri -> DeepLinkHandler.deliver(uri) }
    }
}
