/*
 * Turns a menu item into a NativeMenuItem, given the divider item to match.
 */
package dev.obriria.contextmenu

import androidx.compose.foundation.ContextMenuItem

fun interface ContextMenuItemResolver {
    fun resolve(item: ContextMenuItem, divider: ContextMenuItem): NativeMenuItem
}
