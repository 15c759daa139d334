package dev.obriria.contextmenu

import androidx.compose.foundation.ContextMenuItem

/** Separator: a disabled item labelled "---" that does nothing when clicked. */
internal object DividerMenuItem : ContextMenuItem(label = "---", enabled = false, onClick = {})
