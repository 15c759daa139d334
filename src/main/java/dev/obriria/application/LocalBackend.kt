/*
 * Exposes the chosen backend to composables, defaulting to automatic selection.
 */
package dev.obriria.application

import androidx.compose.runtime.staticCompositionLocalOf

val LocalBackend = staticCompositionLocalOf { BackendType.Auto }
