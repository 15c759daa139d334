/*
 * Adapts a Tao decorated dialog scope to NucleusDialogScope by forwarding every
 * TaoDecoratedDialogScope member to the wrapped delegate.
 */
package dev.obriria.window.adapter

import dev.obriria.application.NucleusDialogScope
import dev.obriria.application.NucleusWindow
import dev.obriria.window.tao.TaoDecoratedDialogScope

internal class DecoratedDialogScopeDelegate(
    private val delegate: TaoDecoratedDialogScope,
    private val controller: NucleusWindow,
) : NucleusDialogScope, TaoDecoratedDialogScope by delegate
