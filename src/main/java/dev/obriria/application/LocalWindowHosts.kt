/*
 * Static locals for the window and dialog hosts. The Awt launch path provides no-op
 * implementations of both, so content composed under launch can read them there without an error.
 */
package dev.obriria.application

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Both locals throw when read without a provider. Their messages name the two supported entry
 * points.
 */
val LocalNucleusWindowHost = staticCompositionLocalOf<WindowHost> {
    error(
        "LocalNucleusWindowHost not provided — use it inside a nucleusApplication { … } block, " +
            "or call DecoratedWindow { … } directly.",
    )
}

val LocalNucleusDialogHost = staticCompositionLocalOf<NucleusDialogHost> {
    error(
        "LocalNucleusDialogHost not provided — use it inside a nucleusApplication { … } block, " +
            "or call DecoratedDialog { … } directly.",
    )
}
