package dev.obriria.contextmenu

import androidx.compose.foundation.ContextMenuItem

/**
 * Adds no state of its own: a disabled [ContextMenuItem] with [label] that does nothing when
 * clicked.
 */
public class PlaceholderMenuItem(label: String) : ContextMenuItem(label = label, enabled = false, onClick = {})
