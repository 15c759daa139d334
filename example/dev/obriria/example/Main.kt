/*
 * Picks a window backend from the first argument, launches the application with the remaining
 * arguments and shows one decorated window that exercises the library. A deep-link handler writes
 * into the lastLink state, which the window's text reads. The window controller's focus flow feeds
 * another line, and a context-menu area updates a counter. The dialogOpen flag composes a dialog,
 * and both its Close button and its close request remove it by clearing the flag. The application
 * scope is captured before the window so the dialog opens on the same backend.
 */
package dev.obriria.example

import androidx.compose.foundation.ContextMenuArea
import androidx.compose.foundation.ContextMenuItem
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import dev.obriria.application.BackendType
import dev.obriria.application.DecoratedDialog
import dev.obriria.application.DecoratedWindow
import dev.obriria.application.LocalBackend
import dev.obriria.application.LocalNucleusWindow
import dev.obriria.application.launch
import dev.obriria.contextmenu.NativeContextMenuProvider
import java.net.URI

/** Usage: `[awt|tao] [deep link]`; any other first argument, or none, picks the Auto backend. */
fun main(args: Array<String>) {
    // Matching is exact and case-sensitive: `awt` gives Awt, while `AWT` or a link given first
    // falls to Auto.
    val backend = when (args.firstOrNull()) {
        "awt" -> BackendType.Awt
        "tao" -> BackendType.Tao
        else -> BackendType.Auto
    }
    launch(args.drop(1).toTypedArray(), backend) {
        // Kept so the dialog further in receives the application scope rather than whatever
        // receiver is current inside the window.
        val app = this
        var lastLink by remember { mutableStateOf<URI?>(null) }
        // Registered once; links carried in the launch arguments reach the handler on
        // registration, as ApplicationTest checks.
        LaunchedEffect(Unit) { setDeepLinkHandler { lastLink = it } }
        DecoratedWindow(this, ::exitApplication, title = "Nucleus example") {
            NativeContextMenuProvider {
                var counter by remember { mutableIntStateOf(0) }
                var text by remember { mutableStateOf("Right-click this text") }
                var dialogOpen by remember { mutableStateOf(false) }
                // Reading LocalNucleusWindow works only inside DecoratedWindow, which provides the
                // controller.
                val focused by LocalNucleusWindow.current.isFocusedFlow.collectAsState()
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    BasicText("Backend: ${LocalBackend.current}")
                    BasicText("Window focused: $focused")
                    BasicText("Last deep link: ${lastLink ?: "none"}")
                    BasicTextField(text, { text = it }, Modifier.width(300.dp).border(1.dp, Color.Gray).padding(6.dp))
                    ContextMenuArea(items = {
                        listOf(
                            ContextMenuItem("Add one") { counter++ },
                            ContextMenuItem("Reset") { counter = 0 },
                            ContextMenuItem("Unavailable", enabled = false) {},
                        )
                    }) {
                        Box(Modifier.size(300.dp, 60.dp).background(Color(0xFFDDE6F0)).padding(8.dp)) {
                            BasicText("Right-click here. Counter: $counter")
                        }
                    }
                    TextButton("Open dialog") { dialogOpen = true }
                }
                if (dialogOpen) {
                    DecoratedDialog(app, onCloseRequest = { dialogOpen = false }, title = "Nucleus dialog") {
                        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                            BasicText("A dialog on ${LocalBackend.current}")
                            TextButton("Close") { dialogOpen = false }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun TextButton(label: String, onClick: () -> Unit) {
    // clickable comes first, so the whole padded, coloured area takes clicks.
    BasicText(label, Modifier.clickable(onClick = onClick).background(Color(0xFF3D6FB4)).padding(10.dp, 6.dp), style = TextStyle(color = Color.White))
}
