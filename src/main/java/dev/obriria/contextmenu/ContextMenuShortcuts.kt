package dev.obriria.contextmenu

import dev.obriria.core.runtime.Platform

/// OS-aware shortcut label by action ([ContextMenuIcon]): `null` if the shortcut should not be shown.
fun ContextMenuIcon.shortcutLabel(): String? = when (this) {
    // Only the four clipboard actions get a label; the rest return null, so no shortcut text is
    // shown for them.
    ContextMenuIcon.Cut -> withModifier("X") // CutToClipboard   (adds OS prefix: ⌘/Ctrl)
    ContextMenuIcon.Copy -> withModifier("C") // CopyToClipboard
    ContextMenuIcon.Paste -> withModifier("V") // PasteFromClipboard
    ContextMenuIcon.SelectAll -> withModifier("A") // SelectAll
    ContextMenuIcon.Delete -> null // no shortcut shown
    ContextMenuIcon.Folder -> null
    is ContextMenuIcon.Other -> null
}

/// Platform modifier prefix + key: macOS ⌘<key>, elsewhere Ctrl+<key>. Key names are NOT localized.
private fun withModifier(key: String): String = when (Platform.current) {
    // The Command sign is joined straight to the key, with no "+" as in the Ctrl form.
    Platform.MacOS -> "\u2318$key"
    else -> "Ctrl+$key"
}
