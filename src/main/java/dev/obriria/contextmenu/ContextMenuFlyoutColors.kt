package dev.obriria.contextmenu

import androidx.compose.ui.graphics.Color

/// Colors of a context menu flyout: surface, label text, disabled and shortcut text, hovered row, outline, separators.
class ContextMenuFlyoutColors(
    val background: Color,
    val text: Color,
    val disabledText: Color,
    val hoverBackground: Color,
    val border: Color,
    val divider: Color,
)
