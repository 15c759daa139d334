package dev.obriria.contextmenu

import androidx.compose.foundation.ContextMenuItem

/** Menu item with an optional [icon]; when [nativeLabelKey] is null its text comes from the icon. */
internal class ActionMenuItem(
  label: String,
  enabled: Boolean,
  val icon: ContextMenuIcon?,
  onClick: () -> Unit,
) : ContextMenuItem(label = label, enabled = enabled, onClick = onClick) {
  /**
   * Null here, so [textOf] takes its label from the icon.
   */
  val nativeLabelKey: String? = null
}
