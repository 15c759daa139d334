package dev.obriria.contextmenu

import androidx.compose.foundation.ContextMenuItem

internal object ContextMenuItemResolverImpl : ContextMenuItemResolver {
    override fun resolve(item: ContextMenuItem, divider: ContextMenuItem): NativeMenuItem = when {
        // Identity checks run before any type test: the provided divider, or the divider sentinel,
        // becomes a divider.
        item === divider -> NativeMenuItem.DividerItem
        item === DividerMenuItem -> NativeMenuItem.DividerItem
        // Placeholders become disabled labels with no click action.
        item is PlaceholderMenuItem -> NativeMenuItem.ActionItem(item.label, enabled = false, onClick = {})
        item is ActionMenuItem -> NativeMenuItem.ActionItem(
            item.label,
            item.enabled,
            item.icon,
            item.onClick,
            textOf(item),
        )
        // plain items: label, enabled state and click action only
        else -> NativeMenuItem.ActionItem(item.label, item.enabled, item.onClick)
    }
}
