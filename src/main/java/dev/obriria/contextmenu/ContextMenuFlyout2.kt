package dev.obriria.contextmenu

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/// Style of a context menu flyout: corner shape, font family/size, default min width, maximum height, padding.
class ContextMenuFlyout2(
    val cornerShape: RoundedCornerShape,
    val itemCornerShape: RoundedCornerShape,
    val textFontFamily: FontFamily,
    val iconFontFamily: FontFamily,
    val indicatorGlyph: String,
    val textSize: TextUnit,
    val disabledAlpha: Float,
    val minWidth: Dp,
    val maxHeight: Dp,
    val containerPadding: PaddingValues,
    val itemHeight: Dp,
    val iconSize: Dp,
    val iconSpacing: Dp,
    val itemPadding: PaddingValues,
    val shortcutSpacing: Dp,
    val shortcutSize: Dp,
    val submenuIconSize: Dp,
    val chevronSize: Dp,
    val shortcutTextSize: Color,
    val labelTextSize: Color,
    val showShortcuts: Boolean,
    val submenuWidth: Dp,
    val submenuTextSize: TextUnit,
    val hoverAlpha: Float,
    val colorsProvider: (Boolean) -> ContextMenuFlyoutColors,
    val glyphProvider: (ContextMenuIcon) -> String?,
    // No vector icons by default.
    val iconProvider: (ContextMenuIcon) -> ImageVector? = { null },
) {
    /// Действие имеет отрисуемую иконку: SVG или Fluent-глиф.
    fun hasIcon(icon: ContextMenuIcon?): Boolean =
        icon != null && (iconProvider(icon) != null || glyphProvider(icon) != null)
}
