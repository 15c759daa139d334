/*
 * Composes a 200 dp tagged box inside ContextMenuArea under NativeContextMenuProvider, opens its
 * menu with a right click and inspects the popup. Colours are checked by capturing the popup and
 * comparing its dominant opaque colour with the background of the toolkit style's light or dark
 * colour set. The text-field test swaps in a recording resolver through
 * LocalContextMenuItemResolver so it can inspect every flyout item the provider builds.
 */
package dev.obriria.contextmenu

import androidx.compose.foundation.ContextMenuArea
import androidx.compose.foundation.ContextMenuItem
import androidx.compose.foundation.ContextMenuState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.toAwtImage
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performMouseInput
import androidx.compose.ui.test.rightClick
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import dev.obriria.application.ProvideSystemTheme
import dev.obriria.core.runtime.LinuxUiToolkit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

/** Runs on Linux, where the flyout is styled by the desktop toolkit; surefire sets GTK_THEME to a dark theme. */
class ContextMenuTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Qt desktops get the Breeze style and every other toolkit gets Adwaita, matching what the
     * flyout is expected to use.
     */
    private val toolkitStyle = if (LinuxUiToolkit.current == LinuxUiToolkit.Qt) getBreezeStyle() else getAdwaitaStyle()

    @Composable
    private fun MenuBox(state: ContextMenuState = ContextMenuState(), items: () -> List<ContextMenuItem>) {
        NativeContextMenuProvider {
            ContextMenuArea(items, state) { Box(Modifier.size(200.dp).testTag("area")) }
        }
    }

    private fun openMenu() = rule.onNodeWithTag("area").performMouseInput { rightClick(center) }

    /** The colour that covers most of the open menu, its transparent margin left out. */
    private fun menuBackground(): Int {
        val image = rule.onNode(isPopup()).captureToImage().toAwtImage()
        val pixels = IntArray(image.width * image.height).also { image.getRGB(0, 0, image.width, image.height, it, 0, image.width) }
        // Keeps only pixels with alpha 255, which drops the transparent margin and any
        // half-transparent shadow, then returns the most frequent value. For example, if most
        // opaque pixels are the surface, text pixels cannot outvote it. maxBy throws when no pixel
        // is opaque.
        return pixels.filter { it ushr 24 == 0xFF }.groupBy { it }.maxBy { it.value.size }.key
    }

    @Test
    fun menuOpensInTheToolkitFlyoutAndAClickRunsItsAction() {
        var clicks = 0
        rule.setContent { MenuBox { listOf(ContextMenuItem("Add one") { clicks++ }, ContextMenuItem("Unavailable", enabled = false) {}) } }
        openMenu()
        rule.onNodeWithText("Unavailable").assertExists()
        // No ProvideSystemTheme here, so the light colour set is expected despite the dark GTK
        // theme.
        assertEquals(toolkitStyle.colorsProvider(false).background.toArgb(), menuBackground())
        rule.onNodeWithText("Add one").performClick()
        rule.waitForIdle()
        assertEquals(1, clicks)
        // Running an action closes the popup.
        rule.onNode(isPopup()).assertDoesNotExist()
    }

    @Test
    fun emptyMenuClosesAtOnce() {
        val state = ContextMenuState()
        rule.setContent { MenuBox(state) { emptyList() } }
        openMenu()
        rule.waitForIdle()
        // With no items the menu does not stay open: its state is back to Closed and no popup
        // remains.
        assertTrue(state.status is ContextMenuState.Status.Closed)
        rule.onNode(isPopup()).assertDoesNotExist()
    }

    @Test
    fun darkSystemThemeTurnsTheFlyoutDark() {
        rule.setContent { ProvideSystemTheme { MenuBox { listOf(ContextMenuItem("Add one") {}) } } }
        openMenu()
        // Wrapping in ProvideSystemTheme under the dark GTK theme switches to the dark colour set.
        assertEquals(toolkitStyle.colorsProvider(true).background.toArgb(), menuBackground())
    }

    @Test
    fun textFieldMenuOffersClipboardActionsEnabledBySelection() {
        val resolved = mutableListOf<NativeMenuItem>()
        // Delegates to the real resolver and records each result.
        val recorder = ContextMenuItemResolver { item, divider -> ContextMenuItemResolverImpl.resolve(item, divider).also { resolved += it } }
        // Held in state so that setting it recomposes the field with the new selection.
        val selection = mutableStateOf(TextRange(0, 5))
        rule.setContent {
            NativeContextMenuProvider {
                CompositionLocalProvider(LocalContextMenuItemResolver provides recorder) {
                    BasicTextField(TextFieldValue("hello world", selection.value), {})
                }
            }
        }
        // The first pass selects "hello" (0 to 5); the second leaves a collapsed cursor at 0.
        for ((range, hasSelection) in listOf(TextRange(0, 5) to true, TextRange(0) to false)) {
            selection.value = range
            resolved.clear()
            rule.onNode(hasSetTextAction()).performMouseInput { rightClick(center) }
            rule.onNodeWithText("Ctrl+X").assertExists()
            // The resolver may run more than once per open, so duplicates are dropped by label.
            val actions = resolved.filterIsInstance<NativeMenuItem.ActionItem>().distinctBy { it.label }
            assertEquals(listOf("Cut", "Copy", "Paste", "Select all"), actions.map { it.label })
            assertEquals(listOf(ContextMenuIcon.Cut, ContextMenuIcon.Copy, ContextMenuIcon.Paste, ContextMenuIcon.SelectAll), actions.map { it.icon })
            assertEquals(listOf("Ctrl+X", "Ctrl+C", "Ctrl+V", "Ctrl+A"), actions.map { it.subtitle })
            // Cut and Copy follow the selection, while Select all stays enabled.
            assertEquals(listOf(hasSelection, hasSelection, true), listOf(actions[0].enabled, actions[1].enabled, actions[3].enabled))
            // Clicking Select all closes the popup, so the next pass opens a fresh menu.
            rule.onNodeWithText("Select all").performClick()
            rule.onNode(isPopup()).assertDoesNotExist()
        }
    }
}
