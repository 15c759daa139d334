package dev.obriria.contextmenu

import androidx.compose.foundation.ContextMenuItem
import androidx.compose.foundation.ContextMenuRepresentation
import androidx.compose.foundation.ContextMenuState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import dev.obriria.core.runtime.LinuxUiToolkit
import dev.obriria.core.runtime.Platform
import dev.obriria.menu.macos.showMacosContextMenu
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A [ContextMenuRepresentation] that renders context menus per platform.
 *
 * - **macOS:** the native macOS menu
 * - **Windows:** a flyout with the default style
 * - **Linux/Qt:** a flyout with the Breeze style
 * - **Linux/GTK:** a flyout with the Adwaita style
 *
 * On other platforms, and when there are no items, the menu is closed right away.
 */
object NativeContextMenuRepresentation : ContextMenuRepresentation {

    @Composable
    override fun Representation(
        state: ContextMenuState,
        items: () -> List<ContextMenuItem>,
    ) {
        // Read once into a local so the smart cast to Open below holds; state.status is mutable
        // and cannot be smart-cast directly.
        val status = state.status

        // Only render when open.
        if (status !is ContextMenuState.Status.Open) return

        val itemResolver = LocalContextMenuItemResolver.current
        val divider = LocalDividerMenuItem.current ?: DividerMenuItem
        val resolvedItems = items().map { itemResolver.resolve(it, divider) }

        val flatItems = flattenItems(resolvedItems)

        // Remembered per state so the same close lambda is reused across recompositions as a
        // stable onDismiss.
        val close = remember(state) { { closeMenu(state) } }
        if (flatItems.isEmpty()) {
            // Closing runs in an effect, not during composition, and keying on status runs it once
            // per opening.
            LaunchedEffect(status) {
                close()
            }
            return
        }

        when (Platform.current) {
            Platform.Windows -> {
                ContextMenuFlyout(
                    status,
                    flatItems,
                    style = defaultStyle,
                    onDismiss = close,
                )
            }
            Platform.Linux -> {
                // Used as an expression without else, so every toolkit value must map to a style.
                val linuxStyle = when (LinuxUiToolkit.current) {
                    LinuxUiToolkit.Qt -> getBreezeStyle()
                    LinuxUiToolkit.Gtk -> getAdwaitaStyle()
                }
                ContextMenuFlyout(
                    status,
                    flatItems,
                    style = linuxStyle,
                    onDismiss = close,
                )
            }
            Platform.MacOS -> {
                val macosItems = flatItems.map { MacosMenuMapper.toMacosItem(it) }
                // Keyed on status, so each new Open status shows the menu once and recompositions
                // with the same status do not reopen it.
                LaunchedEffect(status) {
                    try {
                        // runs on the IO dispatcher; the menu is closed afterwards, also on failure
                        withContext(Dispatchers.IO) {
                            showMacosContextMenu(macosItems)
                        }
                    } finally {
                        close()
                    }
                }
            }
            else -> {
                // Unsupported platforms close at once so the state never stays Open with nothing
                // shown.
                LaunchedEffect(status) {
                    close()
                }
            }
        }
    }

    private fun closeMenu(state: ContextMenuState) {
        state.status = ContextMenuState.Status.Closed
    }
}
