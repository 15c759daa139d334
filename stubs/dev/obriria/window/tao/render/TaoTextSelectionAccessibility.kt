// Plain stand-in for the maker's Tao renderer (dev.obriria.window.tao.render, not served): the
// native host publishes text selections to the OS accessibility layer; here nothing is published.
package dev.obriria.window.tao.render

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf

/** Publishes the focused text selection to the OS accessibility layer. */
interface TaoTextSelectionA11yPublisher

val LocalTaoTextSelectionA11yPublisher = staticCompositionLocalOf<TaoTextSelectionA11yPublisher?> { null }

@Composable
fun TaoTextSelectionAccessibility(content: @Composable () -> Unit) = content()
