/*
 * Provides a composition local for the item resolver, with ContextMenuItemResolverImpl as its
 * default. It also provides a recursive pass that removes unwanted dividers from a menu tree.
 */
package dev.obriria.contextmenu

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The default is used when no provider sits above the caller. Because this is a static local,
 * changing the provided value recomposes the provider's whole subtree instead of tracking
 * individual reads.
 */
public val LocalContextMenuItemResolver: ProvidableCompositionLocal<ContextMenuItemResolver> =
    staticCompositionLocalOf<ContextMenuItemResolver> { defaultResolver() }

private fun defaultResolver(): ContextMenuItemResolver {
    return ContextMenuItemResolverImpl
}

/**
 * Builds new lists and rebuilds each submenu from its label and its cleaned children. For example,
 * [Divider, A, Divider, Divider, Submenu S, Divider] becomes [A, Divider, S]: the leading divider
 * is dropped, the second divider follows another divider and is dropped, and the trailing divider
 * is stripped. An empty list returns an empty list.
 */
public fun flattenItems(items: List<NativeMenuItem>): List<NativeMenuItem> {
    val result = mutableListOf<NativeMenuItem>()
    for (item in items) {
        when (item) {
            is NativeMenuItem.DividerItem -> {
                // Only add a divider directly after an action or submenu item
                if (result.lastOrNull() is NativeMenuItem.ActionItem ||
                    result.lastOrNull() is NativeMenuItem.SubmenuItem
                ) {
                    result.add(item)
                }
            }

            is NativeMenuItem.SubmenuItem -> result.add(
                NativeMenuItem.SubmenuItem(
                    item.label, flattenItems(
                        item.items
                    )
                )
            )
            is NativeMenuItem.ActionItem -> result.add(item)
        }
    }
    // Strip trailing dividers
    while (result.lastOrNull() is NativeMenuItem.DividerItem) {
        result.removeAt(result.lastIndex)
    }
    return result
}
