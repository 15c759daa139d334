/*
 * Presents a Tao decorated window scope as a NucleusWindowScope, forwarding Tao members to the
 * wrapped delegate.
 */
package dev.obriria.window.adapter

import dev.obriria.application.NucleusWindow
import dev.obriria.application.NucleusWindowScope
import dev.obriria.window.tao.TaoDecoratedWindowScope

internal class DecoratedWindowScopeDelegate(
    private val delegate: TaoDecoratedWindowScope,
    private val controller: NucleusWindow,
) : NucleusWindowScope, TaoDecoratedWindowScope by delegate {
    /**
     * nucleusWindow returns the controller, while window returns the delegate's Tao window.
     */
    override val nucleusWindow: NucleusWindow get() = controller
    /**
     * These getters read the delegate on every access rather than storing its values at
     * construction.
     */
    override val state get() = delegate.state
    override val window get() = delegate.window
}
