package dev.obriria.application

import dev.obriria.window.AwtDecoratedWindowScope

/**
 * Delegate implementing [NucleusWindowScope] using a pre-built [NucleusWindow] from
 * an enclosing `AwtDecoratedWindow`. Reuses the underlying `AwtDecoratedWindowScope` and
 * exposes the controller alongside it.
 */
internal class WindowScopeDelegate(
    private val delegate: AwtDecoratedWindowScope,
    private val controller: NucleusWindow,
) : NucleusWindowScope, AwtDecoratedWindowScope by delegate {
    /**
     * Exposes the pre-built controller; every other scope member is forwarded to delegate.
     */
    override val nucleusWindow: NucleusWindow get() = controller
}
