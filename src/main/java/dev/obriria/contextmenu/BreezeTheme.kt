/*
 * Builds one Breeze-looking ContextMenuStyle when the file is initialized and returns it from
 * getBreezeStyle. Unlike Adwaita, it also passes ::toBreezeVector as a final argument. The palette
 * function breezeColors selects between two six-color sets, and both sets reuse one shared accent
 * color.
 */
package dev.obriria.contextmenu

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The generic platform sans-serif family. It fills both font slots of the style.
 */
private val sansSerifFamily =
    FontFamily.SansSerif

/**
 * This value is opaque. Both palettes apply it at 0.3 alpha through copy, so the accent tint is
 * the same in light and dark.
 */
private val accentColor =
    Color(red = 61, green = 174, blue = 233)

/**
 * Positional arguments in ContextMenuStyle's order. The trailing ::toBreezeVector supplies the
 * stock icons, which the Adwaita style omits.
 */
private val breezeStyle =
    ContextMenuStyle(
        RoundedCornerShape(5.dp),
        RoundedCornerShape(5.dp),
        sansSerifFamily,
        sansSerifFamily,
        "›",  // U+203A single right guillemet
        14.sp,
        1.0f,
        128.dp,
        320.dp,
        PaddingValues(4.dp),
        30.dp,
        12.dp,
        0.dp,
        PaddingValues(
            horizontal = 4.dp,
            vertical = 4.dp
        ),
        16.dp,
        4.dp,
        10.dp,
        12.dp,
        Color.Black.copy(alpha = 0.18f),
        Color.Black.copy(alpha = 0.1f),
        true,
        16.dp,
        14.sp,
        0.7f,
        ::breezeColors,
        { icon -> glyphFor(icon) },
        ::toBreezeVector
    )

/**
 * Like getAdwaitaStyle, this returns the one instance built at initialization.
 */
fun getBreezeStyle(): ContextMenuStyle {
    return breezeStyle
}

/**
 * File-private and separate from AdwaitaTheme's glyphFor. It returns null for every icon.
 */
private fun glyphFor(icon: ContextMenuIcon): String? = null

/**
 * The colors are positional and come in the same order as Adwaita's palette. Color with three Ints
 * is opaque, and a fourth Int is alpha out of 255: 38 ≈ 0.15 and 51 = 0.2.
 */
fun breezeColors(isDark: Boolean): ContextMenuFlyoutColors {
    return if (isDark) {
        // The last two entries reuse the RGB of the second entry (252, 252, 252) at partial alpha.
        ContextMenuFlyoutColors(
            Color(
                32,
                35,
                38
            ),
            Color(
                252,
                252,
                252
            ),
            Color(
                161,
                169,
                177
            ),
            accentColor.copy(alpha = 0.3f),
            Color(
                252,
                252,
                252,
                38
            ),
            Color(
                252,
                252,
                252,
                51
            )
        )
    } else {
        // This mirrors the dark branch. The last two entries take the second entry's RGB (35, 38,
        // 41) with the same alphas, 38 and 51, so only the hue changes between themes.
        ContextMenuFlyoutColors(
            Color(
                239,
                240,
                241
            ),
            Color(
                35,
                38,
                41
            ),
            Color(
                112,
                125,
                138
            ),
            accentColor.copy(alpha = 0.3f),
            Color(
                35,
                38,
                41,
                38
            ),
            Color(
                35,
                38,
                41,
                51
            )
        )
    }
}
