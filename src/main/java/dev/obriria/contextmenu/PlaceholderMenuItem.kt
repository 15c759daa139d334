package dev.obriria.contextmenu

import androidx.compose.foundation.ContextMenuItem

/**
 * Adds no state of its own; everything comes from the no-argument [ContextMenuItem] constructor.
 */
public class PlaceholderMenuItem : ContextMenuItem()
