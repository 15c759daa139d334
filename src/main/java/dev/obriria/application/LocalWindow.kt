/*
 * Static local with the current window or dialog controller; a newly provided value recomposes
 * everything below.
 */
package dev.obriria.application

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * There is no default window, so reading this outside a window that provides it throws.
 */
val LocalNucleusWindow = staticCompositionLocalOf<NucleusWindow> {
    error("LocalNucleusWindow not provided — use it inside a Nucleus DecoratedWindow.")
}
