// Plain stand-in for the maker's dev.obriria.menu.macos module (not served): the macOS native
// menu is a host that is not rebuilt here. No native bridge is loaded, so callers that check
// NativeNsMenuBridge.isLoaded() never show a menu through it.
package dev.obriria.menu.macos

sealed class MacosIcon {
    class SystemSymbol(val name: String) : MacosIcon()
}

sealed class MacosMenuItem {
    object Divider : MacosMenuItem()
    class Submenu(val label: String, val items: List<MacosMenuItem>) : MacosMenuItem()
    class Action(val label: String, val enabled: Boolean, val icon: MacosIcon?, val onClick: () -> Unit) : MacosMenuItem()
}

object NativeNsMenuBridge {
    fun isLoaded(): Boolean = false
}

/** Would show [items] as an NSMenu and return when it closes; without the bridge it returns at once. */
fun showMacosContextMenu(items: List<MacosMenuItem>) {}
