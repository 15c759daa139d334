/*
 * Checks the pure rules behind the flyout without composing any UI: how the resolver maps Compose
 * items and how flattenItems tidies dividers. It also checks which shortcut labels, glyphs and
 * vectors each stock icon gets, how the macOS mapper converts a tree, and when a style has an
 * icon. The labels helper renders a tree as strings so a whole list compares at once: an action is
 * its label, a divider is `-`, and a submenu is its label followed by its rendered children. For
 * example, SubmenuItem("S", [action B]) gives "S[B]".
 */
package dev.obriria.contextmenu

import androidx.compose.foundation.ContextMenuItem
import dev.obriria.core.runtime.Platform
import dev.obriria.menu.macos.MacosIcon
import dev.obriria.menu.macos.MacosMenuItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ContextMenuRulesTest {
    private val divider = NativeMenuItem.DividerItem
    /**
     * Test actions are always enabled, do nothing and have no subtitle.
     */
    private fun action(label: String, icon: ContextMenuIcon? = null) = NativeMenuItem.ActionItem(label, true, icon, {}, null)
    private fun labels(items: List<NativeMenuItem>): List<String> = items.map {
        when (it) {
            is NativeMenuItem.ActionItem -> it.label
            is NativeMenuItem.SubmenuItem -> "${it.label}${labels(it.items)}"
            NativeMenuItem.DividerItem -> "-"
        }
    }

    @Test
    fun resolverTurnsEachKindOfItemIntoAFlyoutItem() {
        val plainClick = {}
        val plain = ContextMenuItem("Plain", enabled = false, onClick = plainClick)
        // An item that is the same object passed as the divider argument, or the DividerMenuItem,
        // resolves to the shared DividerItem.
        assertSame(divider, ContextMenuItemResolverImpl.resolve(plain, plain))
        assertSame(divider, ContextMenuItemResolverImpl.resolve(DividerMenuItem, plain))

        val placeholder = ContextMenuItemResolverImpl.resolve(PlaceholderMenuItem("Nothing here"), plain) as NativeMenuItem.ActionItem
        assertEquals("Nothing here", placeholder.label)
        assertFalse(placeholder.enabled)

        val copy = ContextMenuItemResolverImpl.resolve(ActionMenuItem("Copy", true, ContextMenuIcon.Copy) {}, plain) as NativeMenuItem.ActionItem
        assertEquals(ContextMenuIcon.Copy, copy.icon)
        assertEquals(ContextMenuIcon.Copy.shortcutLabel(), copy.subtitle)
        assertTrue(copy.enabled)

        // A plain Compose item keeps its enabled flag and its very onClick lambda, and gets no
        // icon.
        val resolvedPlain = ContextMenuItemResolverImpl.resolve(plain, DividerMenuItem) as NativeMenuItem.ActionItem
        assertFalse(resolvedPlain.enabled)
        assertSame(plainClick, resolvedPlain.onClick)
        assertNull(resolvedPlain.icon)
    }

    @Test
    fun flattenItemsDropsStrayDividersAndKeepsSubmenus() {
        val items = listOf(
            divider, action("A"), divider, divider,
            NativeMenuItem.SubmenuItem("S", listOf(divider, action("B"), divider)),
            NativeMenuItem.SubmenuItem("E", emptyList()), divider,
        )
        // Trace: the leading divider goes, the two between A and S collapse to one, and the last
        // one goes. S loses its own edge dividers, and the empty submenu E stays.
        assertEquals(listOf("A", "-", "S[B]", "E[]"), labels(flattenItems(items)))
    }

    @Test
    fun shortcutLabelsFollowThePlatform() {
        // Only the prefix varies by platform; Delete, Folder and custom icons have no shortcut.
        val prefix = if (Platform.current == Platform.MacOS) "\u2318" else "Ctrl+"
        assertEquals(listOf("${prefix}X", "${prefix}C", "${prefix}V", "${prefix}A", null, null, null),
            listOf(ContextMenuIcon.Cut, ContextMenuIcon.Copy, ContextMenuIcon.Paste, ContextMenuIcon.SelectAll,
                ContextMenuIcon.Delete, ContextMenuIcon.Folder, ContextMenuIcon.Other(null)).map { it.shortcutLabel() })
    }

    @Test
    fun fluentGlyphsAndBreezeVectorsCoverTheStockIcons() {
        // The glyph strings are compared as opaque values; a custom icon has neither a glyph nor a
        // vector.
        assertEquals(listOf("\uE8C6", "\uE8C8", "\uE77F", "\uE8B3", "\uE74D", "\uE8B7", null),
            listOf(ContextMenuIcon.Cut, ContextMenuIcon.Copy, ContextMenuIcon.Paste, ContextMenuIcon.SelectAll,
                ContextMenuIcon.Delete, ContextMenuIcon.Folder, ContextMenuIcon.Other(null)).map { it.toFluentGlyph() })
        assertEquals(listOf("BreezeMenuCut", "BreezeMenuCopy", "BreezeMenuPaste", "BreezeMenuSelectAll", "BreezeMenuDelete", "BreezeMenuFolder", null),
            listOf(ContextMenuIcon.Cut, ContextMenuIcon.Copy, ContextMenuIcon.Paste, ContextMenuIcon.SelectAll,
                ContextMenuIcon.Delete, ContextMenuIcon.Folder, ContextMenuIcon.Other(null)).map { toBreezeVector(it)?.name })
    }

    @Test
    fun macosMapperKeepsNestingAndMapsIcons() {
        val click = {}
        val mapped = MacosMenuMapper.toMacosItem(NativeMenuItem.SubmenuItem("Edit", listOf(
            NativeMenuItem.ActionItem("Cut", false, ContextMenuIcon.Cut, click, null), divider, action("Select all", ContextMenuIcon.SelectAll),
            action("Custom", ContextMenuIcon.Other(null)),
        ))) as MacosMenuItem.Submenu
        assertEquals("Edit", mapped.label)
        val cut = mapped.items[0] as MacosMenuItem.Action
        // The disabled flag and the onClick instance pass through unchanged.
        assertEquals("scissors", (cut.icon as MacosIcon.SystemSymbol).name)
        assertFalse(cut.enabled)
        assertSame(click, cut.onClick)
        assertSame(MacosMenuItem.Divider, mapped.items[1])
        // Select all and custom icons get no macOS icon.
        assertNull((mapped.items[2] as MacosMenuItem.Action).icon)
        assertNull((mapped.items[3] as MacosMenuItem.Action).icon)
    }

    @Test
    fun hasIconNeedsAGlyphOrAVector() {
        assertTrue(defaultStyle.hasIcon(ContextMenuIcon.Cut))
        assertFalse(defaultStyle.hasIcon(ContextMenuIcon.Other(null)))
        assertFalse(defaultStyle.hasIcon(null))
        // Toolkit styles differ: Breeze has an icon for Delete, while Adwaita has none for Cut.
        assertTrue(getBreezeStyle().hasIcon(ContextMenuIcon.Delete))
        assertFalse(getAdwaitaStyle().hasIcon(ContextMenuIcon.Cut))
    }
}
