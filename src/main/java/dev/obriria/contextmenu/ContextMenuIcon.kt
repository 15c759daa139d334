package dev.obriria.contextmenu

/// Semantic icon of a context menu action. The renderer maps it to the system glyph (Segoe Fluent on Windows).
/// [Other] — a fallback without a dedicated case.
sealed class ContextMenuIcon {
    data object Cut : ContextMenuIcon()
    data object Copy : ContextMenuIcon()
    data object Paste : ContextMenuIcon()
    data object SelectAll : ContextMenuIcon()
    data object Delete : ContextMenuIcon()
    data object Folder : ContextMenuIcon()
    /**
     * Only null fits a Nothing? parameter, so every Other instance is equal to every other.
     */
    data class Other(val systemIcon: Nothing?) : ContextMenuIcon()
}
