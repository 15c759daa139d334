/*
 * Backend-neutral model of a context menu's entries, produced by the item resolver, tidied by
 * flattenItems and turned into macOS items by MacosMenuMapper, which keeps the nesting.
 */
package dev.obriria.contextmenu

public sealed class NativeMenuItem {
    public class ActionItem(
        public val label: String,
        public val enabled: Boolean,
        public val icon: ContextMenuIcon?,
        public val onClick: () -> Unit,
        public val subtitle: String?
    ) : NativeMenuItem() {
        /**
         * Shorthand for an action with no icon and no subtitle.
         */
        public constructor(label: String, enabled: Boolean, onClick: () -> Unit) :
            this(label, enabled, null, onClick, null)
    }

    /**
     * items may be empty; flattenItems keeps such a submenu.
     */
    public class SubmenuItem(
        public val label: String,
        public val items: List<NativeMenuItem>
    ) : NativeMenuItem()

    /**
     * Single shared instance; flattenItems checks for it with `is`.
     */
    public object DividerItem : NativeMenuItem()
}
