package dev.obriria.contextmenu

import androidx.compose.foundation.ContextMenuItem
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/** The divider item currently provided, or null. */
internal val LocalDividerMenuItem = staticCompositionLocalOf<ContextMenuItem?> { null }

/**
 * Display text: when no native label is set, the [ContextMenuShortcuts] label of the icon;
 * otherwise the native label, or null when it is empty.
 */
internal fun textOf(item: ActionMenuItem): String? {
  // Returns null when there is neither a native label nor an icon.
  val key = item.nativeLabelKey
  return if (key == null) {
    item.icon?.shortcutLabel()
  } else {
    // An empty native label gives null, not an empty string.
    key.takeIf { it.isNotEmpty() }
  }
}
