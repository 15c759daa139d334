package dev.obriria.contextmenu

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.unit.dp

/**
 * The `when` is an expression with no else branch, so a new ContextMenuIcon case must be added
 * here. Other icons get no stock vector.
 */
public fun toBreezeVector(icon: ContextMenuIcon): ImageVector? {
    return when (icon) {
        ContextMenuIcon.Cut -> StockIcons.cut
        ContextMenuIcon.Copy -> StockIcons.copy
        ContextMenuIcon.Paste -> StockIcons.paste
        ContextMenuIcon.SelectAll -> StockIcons.selectAll
        ContextMenuIcon.Delete -> StockIcons.delete
        ContextMenuIcon.Folder -> StockIcons.folder
        is ContextMenuIcon.Other -> null
    }
}

// Builds a 16x16 icon filled in black from SVG path data.
public fun buildIcon(name: String, data: String): ImageVector {
    // The viewport matches the 16dp size, so one path unit is one dp. Names are prefixed
    // "BreezeMenu".
    return ImageVector.Builder(
        name = "BreezeMenu$name",
        defaultWidth = 16.0.dp,
        defaultHeight = 16.0.dp,
        viewportWidth = 16f,
        viewportHeight = 16f
    ).addPath(
        pathData = PathParser().parsePathString(data).toNodes(),
        fill = SolidColor(Color.Black)
    ).build()
}
