/*
 * Builds one Adwaita-looking ContextMenuStyle when the file is initialized and hands it out
 * through getAdwaitaStyle. The style stores ::adwaitaColors as a function rather than a fixed
 * palette, so the light or dark colors are picked whenever that function is called, not when the
 * style is built.
 */
package dev.obriria.contextmenu

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Adwaita Sans is not bundled; resolved by system font family name
private val adwaitaFontFamily =
    FontFamily("Adwaita Sans")

/**
 * Positional arguments, so their order must match ContextMenuStyle's parameters. Unlike Breeze,
 * no icon-vector mapper is passed.
 */
private val adwaitaStyle =
    ContextMenuStyle(
        RoundedCornerShape(15.dp),
        RoundedCornerShape(9.dp),
        adwaitaFontFamily,
        adwaitaFontFamily,
        "›",
        16.sp,
        0.3f,
        120.dp,
        280.dp,
        PaddingValues(6.dp),
        32.dp,
        12.dp,
        0.dp,
        PaddingValues(vertical = 6.dp),
        16.dp,
        6.dp,
        8.dp,
        16.dp,
        Color.Black.copy(alpha = 0.09f),
        Color.Black.copy(alpha = 0.05f),
        false,
        24.dp,
        14.sp,
        0.55f,
        ::adwaitaColors,
        { icon -> glyphFor(icon) }
    )

/**
 * Returns the single shared instance, so every caller receives the same object.
 */
public fun getAdwaitaStyle(): ContextMenuStyle {
    return adwaitaStyle
}

/**
 * File-private, so it does not clash with BreezeTheme's glyphFor. Every icon gets a null glyph.
 */
private fun glyphFor(icon: ContextMenuIcon): String? = null

/**
 * Each branch passes six colors in ContextMenuFlyoutColors' parameter order. Swapping two of them
 * compiles without error but moves a color into the wrong role.
 */
public fun adwaitaColors(isDark: Boolean): ContextMenuFlyoutColors {
    return if (isDark) {
        // The dark palette is an opaque base followed by white or black at Float alphas. Those
        // entries tint whatever is drawn beneath them.
        ContextMenuFlyoutColors(
            Color(
                red = 54,
                green = 54,
                blue = 58
            ),
            Color.White,
            Color.White.copy(alpha = 0.5f),
            Color.White.copy(alpha = 0.1f),
            Color.White.copy(alpha = 0.15f),
            Color.Black.copy(alpha = 0.05f)
        )
    } else {
        // The Int alpha arguments use a 0–255 scale, so 204, 102 and 26 work out to 0.8, 0.4 and
        // about 0.10. The fifth entry instead sets 0.12 through copy, which replaces the alpha of
        // an opaque base.
        ContextMenuFlyoutColors(
            Color.White,
            Color(
                red = 0,
                green = 0,
                blue = 6,
                alpha = 204
            ),
            Color(
                red = 0,
                green = 0,
                blue = 6,
                alpha = 102
            ),
            Color(
                red = 0,
                green = 0,
                blue = 6,
                alpha = 26
            ),
            Color(
                red = 0,
                green = 0,
                blue = 6
            ).copy(alpha = 0.12f),
            Color.Black.copy(alpha = 0.05f)
        )
    }
}
