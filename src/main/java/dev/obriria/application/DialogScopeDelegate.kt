package dev.obriria.application

import dev.obriria.window.AwtDecoratedDialogScope

/**
 * Delegate wrapping [AwtDecoratedDialogScope] and marking it as a [NucleusDialogScope].
 *
 * Mirrors [WindowScopeDelegate] but for `ComposeDialog`-backed scopes.
 */
internal class DialogScopeDelegate(
    private val delegate: AwtDecoratedDialogScope,
    private val controller: NucleusWindow,
) : AwtDecoratedDialogScope by delegate, NucleusDialogScope
