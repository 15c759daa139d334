/*
 * Shows a context menu as a focusable popup at the center of the clicked rectangle, with submenus
 * that open on hover. ContextMenuFlyout sets up the popup, the density and dismissal on window
 * focus loss, then hands the items to ContextMenuFlyoutSurface. The surface draws a column of
 * dividers, action rows and submenu rows. Submenu rows build another surface inside a
 * non-focusable popup. The same onDismiss reaches every nesting level, so picking an action at any
 * depth closes the whole menu.
 */
package dev.obriria.contextmenu

import androidx.compose.foundation.ContextMenuState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.compose.ui.window.rememberPopupPositionProviderAtPosition
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/**
 * Anchors the popup at open.rect.center. The density comes from LocalMenuDensity when it is set
 * and otherwise from LocalDensity. Inside the popup, LocalDensity is replaced with that resolved
 * density, so every dp and sp in the surface, including the icon glyph size, converts with the
 * menu's own density.
 */
@Composable
internal fun ContextMenuFlyout(
    open: ContextMenuState.Status.Open,
    items: List<NativeMenuItem>,
    style: ContextMenuStyle,
    onDismiss: () -> Unit,
) {
    // The theme is read once here and passed down as a parameter, so nested submenu surfaces use
    // the same light or dark colors as the top level.
    val isDark = isSystemInDarkTheme()
    val density = LocalMenuDensity.current ?: LocalDensity.current
    DismissOnWindowFocusLoss(onDismiss = onDismiss)
    Popup(
        popupPositionProvider = rememberPopupPositionProviderAtPosition(
            positionPx = open.rect.center,
        ),
        onDismissRequest = onDismiss,
        properties = PopupProperties(
            focusable = true,
        ),
    ) {
        CompositionLocalProvider(LocalDensity provides density) {
            ContextMenuFlyoutSurface(
                items = items,
                style = style,
                isDark = isDark,
                onDismiss = onDismiss,
            )
        }
    }
}

/**
 * The effect is keyed only on the WindowInfo instance, and rememberUpdatedState lets a new
 * onDismiss lambda be called without restarting the collection. snapshotFlow emits only when the
 * focus flag changes. dropWhile skips the unfocused values seen before the window first gains
 * focus, so a menu opened in an unfocused window is not closed at once. After that, each change to
 * unfocused calls dismiss once.
 */
@Composable
private fun DismissOnWindowFocusLoss(onDismiss: () -> Unit) {
    val windowInfo = LocalWindowInfo.current
    val currentOnDismiss by rememberUpdatedState(onDismiss)
    LaunchedEffect(windowInfo) {
        snapshotFlow { windowInfo.isWindowFocused }
            .dropWhile { !it } // Wait until the window has gained focus
            .filter { !it }
            .map {}
            .collect { currentOnDismiss() }
    }
}

@Composable
private fun ContextMenuFlyoutSurface(
    items: List<NativeMenuItem>,
    style: ContextMenuStyle,
    isDark: Boolean,
    onDismiss: () -> Unit,
) {
    // Rows reserve an icon column only when showShortcuts is true and at least one action item has
    // an icon by style.hasIcon. When the column is reserved, every row gets it, so labels line up
    // even on rows without an icon. Each nested surface works this out again from its own items.
    val colors = style.colorsProvider(isDark)
    val reserveIconSpace = style.showShortcuts &&
        items.any { it is NativeMenuItem.ActionItem && style.hasIcon(it.icon) }
    // An unspecified maxWidth is NaN and falls back to 320.dp. With a minWidth of 200.dp, the
    // menu's width is kept between 200 and 320 dp.
    val menuMaxWidth = if (!style.maxWidth.value.isNaN()) style.maxWidth else 320.dp
    Box(modifier = Modifier.padding(style.outerPadding)) {
        // The shadow comes before the clip and uses clip = false, so it is drawn around the
        // rounded shape rather than cut by it. width(IntrinsicSize.Max) makes the column as wide
        // as its widest row, and widthIn keeps that width within the bounds. The fillMaxWidth rows
        // and dividers then all stretch to the same width.
        Column(
            modifier = Modifier
                .widthIn(min = style.minWidth, max = menuMaxWidth)
                .shadow(
                    elevation = style.shadowElevation,
                    shape = style.cornerShape,
                    clip = false,
                    ambientColor = style.shadowAmbientColor,
                    spotColor = style.shadowSpotColor,
                )
                .width(IntrinsicSize.Max)
                .clip(style.cornerShape)
                .border(1.dp, colors.border, style.cornerShape)
                .background(colors.background)
                .padding(style.containerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            for (item in items) {
                when (item) {
                    is NativeMenuItem.DividerItem -> {
                        // Dividers are 1 dp tall, span the column's width and are inset by
                        // itemPadding.
                        Box(
                            modifier = Modifier
                                .padding(style.itemPadding)
                                .fillMaxWidth()
                                .height(1.dp)
                                .background(colors.divider),
                        )
                    }
                    is NativeMenuItem.ActionItem -> {
                        ContextMenuFlyoutRow(
                            label = item.label,
                            enabled = item.enabled,
                            icon = item.icon,
                            subtitle = item.subtitle,
                            reserveIconSpace = reserveIconSpace,
                            showIndicator = false,
                            style = style,
                            colors = colors,
                        ) {
                            // Dismissal is requested before the action runs, so the menu has
                            // already been asked to close even if onClick throws.
                            onDismiss()
                            item.onClick()
                        }
                    }
                    is NativeMenuItem.SubmenuItem -> {
                        ContextMenuFlyoutSubmenu(
                            item = item,
                            reserveIconSpace = reserveIconSpace,
                            style = style,
                            isDark = isDark,
                            colors = colors,
                            onDismiss = onDismiss,
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun ContextMenuFlyoutSubmenu(
    item: NativeMenuItem.SubmenuItem,
    reserveIconSpace: Boolean,
    style: ContextMenuStyle,
    isDark: Boolean,
    colors: ContextMenuFlyoutColors,
    onDismiss: () -> Unit,
) {
    val parentInteractionSource = remember { MutableInteractionSource() }
    val isParentHovered by parentInteractionSource.collectIsHoveredAsState()
    var isPopupHovered by remember { mutableStateOf(false) }
    var popupVisible by remember { mutableStateOf(false) }

    // Any change to either hover flag cancels the pending delay and starts a new one. For example,
    // when the pointer leaves the row, a 160 ms hide timer starts. If the submenu surface reports
    // hover within that time, the effect restarts with the 200 ms open branch instead. Because
    // popupVisible is only written after a delay, it never turns false during the move.
    LaunchedEffect(isParentHovered, isPopupHovered) {
        if (isParentHovered || isPopupHovered) {
            // Delay before opening the submenu.
            delay(200)
            popupVisible = true
        } else {
            // Grace period before hiding once neither the row nor the submenu is hovered.
            delay(160)
            popupVisible = false
        }
    }

    Box {
        // The submenu row is always enabled and has no icon or subtitle. A click opens the popup
        // at once, without the hover delay. Its interaction source is the one that drives
        // isParentHovered.
        ContextMenuFlyoutRow(
            label = item.label,
            enabled = true,
            icon = null,
            subtitle = null,
            reserveIconSpace = reserveIconSpace,
            showIndicator = true,
            style = style,
            colors = colors,
            interactionSource = parentInteractionSource,
            onClick = { popupVisible = true },
        )
        // The popup stays in the composition only while popupVisible is true. Because it is not
        // focusable, it does not take focus from the outer popup.
        if (popupVisible) {
            Popup(
                alignment = Alignment.TopEnd,
                offset = IntOffset(0, 0),
                properties = PopupProperties(focusable = false),
            ) {
                // The submenu popup has its own hover source, and its value is copied into
                // isPopupHovered. This is how hovering the submenu keeps it open through the
                // parent's effect.
                val surfaceHoverSource = remember { MutableInteractionSource() }
                val isSurfaceHovered by surfaceHoverSource.collectIsHoveredAsState()

                // Keeps the submenu open while the pointer is over it.
                LaunchedEffect(isSurfaceHovered) {
                    isPopupHovered = isSurfaceHovered
                }

                Box(modifier = Modifier.hoverable(surfaceHoverSource)) {
                    // The nested surface gets the same onDismiss, so choosing an action deep in a
                    // submenu closes the whole menu.
                    ContextMenuFlyoutSurface(
                        items = item.items,
                        style = style,
                        isDark = isDark,
                        onDismiss = onDismiss,
                    )
                }
            }
        }
    }
}

/**
 * One interaction source feeds both hoverable and clickable. The default is remembered per row,
 * while submenu rows pass in their own. With indication set to null, the hover background is the
 * only visual feedback.
 */
@Composable
private fun ContextMenuFlyoutRow(
    label: String,
    enabled: Boolean,
    icon: ContextMenuIcon?,
    subtitle: String?,
    reserveIconSpace: Boolean,
    showIndicator: Boolean,
    style: ContextMenuStyle,
    colors: ContextMenuFlyoutColors,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit,
) {
    val isHovered by interactionSource.collectIsHoveredAsState()
    val textColor = if (enabled) colors.text else colors.disabledText
    val iconFontSize = with(LocalDensity.current) { style.iconSize.toSp() }

    // Because itemMargin is applied before the clip, the rounded hover highlight and the click
    // target are inset from the column edges. itemContentPadding then adds space inside the
    // highlight. A disabled row never shows the hover background.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = style.itemMargin)
            .clip(style.itemShape)
            .hoverable(interactionSource, enabled = enabled)
            .background(if (isHovered && enabled) colors.hoverBackground else Color.Transparent)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = onClick,
            )
            .height(style.itemHeight)
            .padding(horizontal = style.itemContentPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // When space is reserved, the icon slot is drawn even for a null icon, as an empty spacer
        // of iconSize, to keep labels aligned.
        if (reserveIconSpace) {
            ContextMenuFlyoutIcon(icon = icon, tint = textColor, glyphSize = iconFontSize, style = style)
            Spacer(Modifier.width(style.iconSpacing))
        }
        // weight(1f) gives the label all the remaining width, which pushes the subtitle and the
        // indicator to the end of the row.
        BasicText(
            text = label,
            modifier = Modifier.weight(1f),
            style = TextStyle(
                color = textColor,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                fontFamily = style.textFontFamily,
            ),
            maxLines = 1,
        )
        // An empty subtitle is treated the same as null. A disabled row's subtitle uses
        // disabledText without the shortcut alpha.
        if (subtitle != null && subtitle.isNotEmpty()) {
            Spacer(Modifier.width(style.shortcutSpacing))
            BasicText(
                text = subtitle,
                style = TextStyle(
                    color = if (enabled) textColor.copy(alpha = style.shortcutAlpha) else colors.disabledText,
                    fontSize = style.shortcutTextSize,
                    fontFamily = style.textFontFamily,
                ),
                maxLines = 1,
            )
        }
        if (showIndicator) {
            Spacer(Modifier.width(style.iconSpacing))
            BasicText(
                text = style.indicatorGlyph,
                style = TextStyle(
                    color = textColor.copy(alpha = style.indicatorAlpha),
                    fontSize = style.submenuTextSize,
                    fontFamily = style.iconFontFamily,
                ),
            )
        }
    }
}

/**
 * A vector from iconProvider wins over a glyph from glyphProvider, although both providers are
 * called. When neither yields anything, an empty box of iconSize keeps the slot's size. The vector
 * is tinted through a color filter and the glyph through its text color, so both follow the row's
 * enabled color.
 */
@Composable
private fun ContextMenuFlyoutIcon(
    icon: ContextMenuIcon?,
    tint: Color,
    glyphSize: TextUnit,
    style: ContextMenuStyle,
) {
    val vector = icon?.let(style.iconProvider)
    val glyph = icon?.let(style.glyphProvider)
    val modifier = Modifier.requiredSize(style.iconSize)
    when {
        vector != null -> Box(
            modifier = modifier.paint(
                painter = rememberVectorPainter(vector),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(tint),
            ),
        )
        glyph != null -> Box(modifier = modifier, contentAlignment = Alignment.Center) {
            BasicText(
                text = glyph,
                style = TextStyle(
                    color = tint,
                    fontSize = glyphSize,
                    fontFamily = style.iconFontFamily,
                    textAlign = TextAlign.Center,
                ),
            )
        }
        else -> Spacer(modifier)
    }
}
