/*
 * Adds the backend type and deep-link registration to Compose's application scope; implementers
 * must share this package.
 */
package dev.obriria.application

import androidx.compose.ui.window.ApplicationScope
import java.net.URI

sealed interface NucleusApplicationScope : ApplicationScope {
    val backend: BackendType
    override fun exitApplication()
    fun setDeepLinkHandler(handler: (URI) -> Unit)
}
