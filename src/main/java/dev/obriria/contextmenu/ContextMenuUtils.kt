package dev.obriria.contextmenu

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * A static local: providing a new value recomposes the whole provided subtree, not just readers.
 * Without a provider, ContextMenuItemResolverImpl is used.
 */
public val localStyle: ProvidableCompositionLocal<ContextMenuItemResolver> =
    staticCompositionLocalOf<ContextMenuItemResolver> { defaultStyle() }

private fun defaultStyle(): ContextMenuItemResolver {
    return ContextMenuItemResolverImpl
}

/**
 * Builds a new list and rebuilds submenus recursively. Leading, repeated and trailing dividers are
 * dropped. For example, [Divider, A, Divider, Divider, B, Divider] gives [A, Divider, B]. Empty
 * submenus are kept.
 */
public fun flattenItems(items: List<ContextMenuItem2>): List<ContextMenuItem2> {
    val result = mutableListOf<ContextMenuItem2>()
    for (item in items) {
        when (item) {
            is ContextMenuItem2.DividerItem -> {
                // Only add a divider directly after an action or submenu item
                if (result.lastOrNull() is ContextMenuItem2.ActionItem ||
                    result.lastOrNull() is ContextMenuItem2.SubmenuItem
                ) {
                    result.add(item)
                }
            }

            is ContextMenuItem2.SubmenuItem -> result.add(
                ContextMenuItem2.SubmenuItem(
                    item.label, flattenItems(
                        item.items
                    )
                )
            )
            is ContextMenuItem2.ActionItem -> result.add(item)
        }
    }
    // Strip trailing dividers
    while (result.lastOrNull() is ContextMenuItem2.DividerItem) {
        // Removing from the end avoids shifting elements.
        result.removeAt(result.lastIndex)
    }
    return result
}
