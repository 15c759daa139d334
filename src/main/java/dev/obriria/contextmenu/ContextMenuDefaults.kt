/*
 * Defines the default Fluent-style look for the context menu as one ContextMenuStyle with fixed
 * fonts, sizes, paddings and shadow. Colours and icon glyphs are not fixed values. They are passed
 * as function references: fluentColors picks a dark or light palette from one Boolean, and
 * toFluentGlyph maps each named icon to a glyph string, or to null for Other.
 */
package dev.obriria.contextmenu

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// --- Fluent / Windows fonts ---

private val segoeTextFont: FontFamily = FontFamily("Segoe UI Variable Text")
/**
 * Glyph strings from toFluentGlyph and indicatorGlyph are drawn in this icon font, not in the text
 * font.
 */
private val segoeIconFont: FontFamily = FontFamily("Segoe Fluent Icons")

/**
 * iconProvider keeps its default of null, so an icon counts as drawable here only when
 * toFluentGlyph returns a glyph. Menu width is bounded between 168 and 448 dp.
 */
val defaultStyle = ContextMenuStyle(
    cornerShape = RoundedCornerShape(8.dp),
    itemShape = RoundedCornerShape(4.dp),
    textFontFamily = segoeTextFont,
    iconFontFamily = segoeIconFont,
    indicatorGlyph = "\uE76C", // ChevronRight (Segoe Fluent Icons)
    submenuTextSize = 12.sp,
    indicatorAlpha = 1.0f,
    minWidth = 168.dp,
    maxWidth = 448.dp,
    containerPadding = PaddingValues(vertical = 4.dp),
    itemHeight = 36.dp,
    itemContentPadding = 12.dp,
    itemMargin = 4.dp,
    itemPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
    iconSize = 16.dp,
    iconSpacing = 12.dp,
    shadowElevation = 16.dp,
    outerPadding = 0.dp,
    shadowAmbientColor = Color.Black.copy(alpha = 0.20f),
    shadowSpotColor = Color.Black.copy(alpha = 0.20f),
    showShortcuts = true,
    shortcutSpacing = 36.dp,
    shortcutTextSize = 12.sp,
    shortcutAlpha = 0.6f,
    colorsProvider = ::fluentColors,
    glyphProvider = ContextMenuIcon::toFluentGlyph,
)

// --- Fluent/Windows glyphs (Segoe Fluent) ---
fun ContextMenuIcon.toFluentGlyph(): String? = when (this) {
    // Each named icon gets one glyph. Other gets null, so hasIcon is false for it under this
    // style.
    ContextMenuIcon.Cut -> "\uE8C6"
    ContextMenuIcon.Copy -> "\uE8C8"
    ContextMenuIcon.Paste -> "\uE77F"
    ContextMenuIcon.SelectAll -> "\uE8B3"
    ContextMenuIcon.Delete -> "\uE74D"
    ContextMenuIcon.Folder -> "\uE8B7"
    is ContextMenuIcon.Other -> null // no glyph
}

// --- Fluent colors: dark and light palettes ---
fun fluentColors(isDark: Boolean): ContextMenuFlyoutColors = when {
    // Both palettes use the same colour for the border and the dividers.
    isDark -> ContextMenuFlyoutColors(
        background = Color(0xFF2C2C2C),
        text = Color.White,
        disabledText = Color(0xFF737373),
        hoverBackground = Color.White.copy(alpha = 0.12f),
        border = Color(0xFF3D3D3D),
        divider = Color(0xFF3D3D3D),
    )

    else -> ContextMenuFlyoutColors(
        background = Color(0xFFF9F9F9),
        text = Color(0xFF1A1A1A),
        disabledText = Color(0xFF9A9A9A), // shortcut
        hoverBackground = Color.Black.copy(alpha = 0.08f),
        border = Color(0xFFE5E5E5),
        divider = Color(0xFFE5E5E5),
    )
}
