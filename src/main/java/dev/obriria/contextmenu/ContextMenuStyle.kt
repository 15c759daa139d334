package dev.obriria.contextmenu

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/// Style of a context menu flyout: corner shapes, fonts, submenu indicator, width bounds, paddings, icons, shadow, shortcut text.
class ContextMenuStyle(
    val cornerShape: RoundedCornerShape,
    val itemShape: RoundedCornerShape,
    val textFontFamily: FontFamily,
    val iconFontFamily: FontFamily,
    val indicatorGlyph: String,
    val submenuTextSize: TextUnit,
    val indicatorAlpha: Float,
    val minWidth: Dp,
    val maxWidth: Dp,
    val containerPadding: PaddingValues,
    val itemHeight: Dp,
    val itemContentPadding: Dp,
    val itemMargin: Dp,
    val itemPadding: PaddingValues,
    val iconSize: Dp,
    val iconSpacing: Dp,
    val shadowElevation: Dp,
    val outerPadding: Dp,
    val shadowAmbientColor: Color,
    val shadowSpotColor: Color,
    val showShortcuts: Boolean,
    val shortcutSpacing: Dp,
    val shortcutTextSize: TextUnit,
    val shortcutAlpha: Float,
    val colorsProvider: (Boolean) -> ContextMenuFlyoutColors,
    val glyphProvider: (ContextMenuIcon) -> String?,
    // No vector icons by default.
    val iconProvider: (ContextMenuIcon) -> ImageVector? = { null },
) {
    /// The action has an icon to draw: a vector or a Fluent glyph.
    fun hasIcon(icon: ContextMenuIcon?): Boolean =
        icon != null && (iconProvider(icon) != null || glyphProvider(icon) != null)
}
