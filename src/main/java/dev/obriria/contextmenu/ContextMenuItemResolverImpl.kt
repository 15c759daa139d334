package dev.obriria.contextmenu

import androidx.compose.foundation.ContextMenuItem

internal object ContextMenuItemResolverImpl : ContextMenuItemResolver {
    override fun resolve(item: ContextMenuItem, previous: ContextMenuItem): ContextMenuItem2 = when {
        // Identity checks run before any type test: an item identical to previous, or the divider
        // sentinel, becomes a divider.
        item === previous -> ContextMenuItem2.DividerItem
        item === DividerMenuItem -> ContextMenuItem2.DividerItem
        // Placeholders become disabled labels with no click action.
        item is PlaceholderMenuItem -> ContextMenuItem2.ActionItem(item.label, enabled = false, onClick = {})
        item is ActionMenuItem -> ContextMenuItem2.ActionItem(
            item.label,
            item.enabled,
            item.icon,
            item.onClick,
            textOf(item),
        )
        // plain items: label, enabled state and click action only
        else -> ContextMenuItem2.ActionItem(item.label, item.enabled, item.onClick)
    }
}
