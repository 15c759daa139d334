/*
 * Builds the text-field context menu. Area reads the platform localization while composing, then
 * hands TextContextMenuArea a lambda that calls buildMenuItems. buildMenuItems turns each non-null
 * TextManager action into an ActionMenuItem that carries a localized label, the action's enabled
 * flag and execute callback, and a matching icon.
 */
package dev.obriria.contextmenu

import androidx.compose.foundation.ContextMenuItem
import androidx.compose.foundation.ContextMenuState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.text.TextContextMenu
import androidx.compose.foundation.text.TextContextMenu.TextManager
import androidx.compose.foundation.text.TextContextMenuArea
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalLocalization
import androidx.compose.ui.platform.PlatformLocalization

/** Text context menu whose cut, copy, paste and select-all items carry a [ContextMenuIcon]. */
public object NativeTextContextMenu : TextContextMenu {

  @OptIn(ExperimentalFoundationApi::class)
  @Composable
  override fun Area(
    manager: TextManager,
    state: ContextMenuState,
    content: @Composable () -> Unit,
  ) {
    // Read here in composable scope because the items lambda is not composable and cannot read a
    // composition local itself.
    val localization = LocalLocalization.current
    TextContextMenuArea(manager, items = { buildMenuItems(localization, manager) }, state, content)
  }

  internal fun buildMenuItems(
    localization: PlatformLocalization,
    manager: TextManager,
  ): List<ContextMenuItem> {
    // Items always come in the order cut, copy, paste, select all, and an absent action is
    // skipped. A manager offering only copy and selectAll yields two items; one offering none
    // yields an empty list.
    val items = mutableListOf<ContextMenuItem>()
    manager.cut?.let {
      items += ActionMenuItem(localization.cut, it.enabled, ContextMenuIcon.Cut, it.execute)
    }
    manager.copy?.let {
      items += ActionMenuItem(localization.copy, it.enabled, ContextMenuIcon.Copy, it.execute)
    }
    manager.paste?.let {
      items += ActionMenuItem(localization.paste, it.enabled, ContextMenuIcon.Paste, it.execute)
    }
    manager.selectAll?.let {
      items +=
        ActionMenuItem(localization.selectAll, it.enabled, ContextMenuIcon.SelectAll, it.execute)
    }
    return items
  }
}
