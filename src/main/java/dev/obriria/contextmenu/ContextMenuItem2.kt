package dev.obriria.contextmenu

public sealed class ContextMenuItem2 {
    public class ActionItem constructor(
        public val label: String,
        public val enabled: Boolean,
        public val icon: ContextMenuIcon?,
        public val onClick: () -> Unit,
        public val subtitle: String?
    ) : ContextMenuItem2() {
        /**
         * Shorthand for an action with no icon and no subtitle.
         */
        public constructor(label: String, enabled: Boolean, onClick: () -> Unit) :
            this(label, enabled, null, onClick, null)
    }

    public class SubmenuItem constructor(
        public val label: String,
        public val items: List<ContextMenuItem2>
    ) : ContextMenuItem2()

    /**
     * Single shared instance; flattenItems checks for it with `is`.
     */
    public object DividerItem : ContextMenuItem2()
}
