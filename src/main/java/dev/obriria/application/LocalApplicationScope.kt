/*
 * Provides the application scope to composables; reading it without a provider throws an error.
 */
package dev.obriria.application

import androidx.compose.runtime.staticCompositionLocalOf

val LocalNucleusApplicationScope = staticCompositionLocalOf<NucleusApplicationScope> {
    error("LocalNucleusApplicationScope not provided — use it inside a nucleusApplication { … } block.")
}
