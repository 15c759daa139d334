/*
 * Converts the platform-neutral NativeMenuItem tree into macOS menu items, recursing into submenus
 * and translating known icons to system symbol names.
 */
package dev.obriria.contextmenu

import dev.obriria.menu.macos.MacosIcon
import dev.obriria.menu.macos.MacosMenuItem

/**
 * Maps context menu items to macOS native menu items.
 */
internal object MacosMenuMapper {

    /**
     * Submenu children are mapped by this same function, so nesting is kept at every depth.
     */
    fun toMacosItem(item: NativeMenuItem): MacosMenuItem = when (item) {
        is NativeMenuItem.DividerItem -> MacosMenuItem.Divider
        is NativeMenuItem.SubmenuItem -> MacosMenuItem.Submenu(
            label = item.label,
            items = item.items.map { toMacosItem(it) },
        )
        is NativeMenuItem.ActionItem -> {
            // SelectAll, Other and a missing icon all become null, so those items show no icon.
            val nativeIcon = when (item.icon) {
                ContextMenuIcon.Cut -> MacosIcon.SystemSymbol("scissors")
                ContextMenuIcon.Copy -> MacosIcon.SystemSymbol("doc.on.doc")
                ContextMenuIcon.Paste -> MacosIcon.SystemSymbol("doc.on.clipboard")
                ContextMenuIcon.SelectAll -> null
                ContextMenuIcon.Delete -> MacosIcon.SystemSymbol("trash")
                ContextMenuIcon.Folder -> MacosIcon.SystemSymbol("folder")
                is ContextMenuIcon.Other -> null
                null -> null
            }
            // Label, enabled flag and click handler pass through unchanged; only the icon is
            // translated.
            MacosMenuItem.Action(
                label = item.label,
                enabled = item.enabled,
                icon = nativeIcon,
                onClick = item.onClick,
            )
        }
    }
}
