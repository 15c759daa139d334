// Stand-in for the maker's dev.obriria.core.runtime module (not served): deep-link routing.
package dev.obriria.core.runtime

import java.awt.Desktop
import java.net.URI
import java.nio.file.Files
import java.nio.file.Path

/**
 * Carries a deep link (an absolute URI with a scheme, such as `myapp://open?id=7`) from the launch
 * arguments, a second instance's request file or the OS to the application's handler.
 */
object DeepLinkHandler {
    private var captured: URI? = null
    private var pending: URI? = null
    private var handler: ((URI) -> Unit)? = null

    /** Keeps the first argument that is a deep link; a plain file path is not one. */
    @Synchronized
    fun captureFromArgs(args: Array<String>) {
        captured = args.firstNotNullOfOrNull(::parse)
    }

    /** Writes the captured deep link, if any, to [file]. */
    @Synchronized
    fun writeUriTo(file: Path) {
        Files.writeString(file, captured?.toString().orEmpty())
    }

    /** Reads a deep link written by [writeUriTo] and delivers it. */
    fun readUriFrom(file: Path) {
        parse(Files.readString(file).trim())?.let(::deliver)
    }

    /** Registers [handler], then delivers the deep link from [args] and any that came before it. */
    fun setHandler(args: Array<String>, handler: (URI) -> Unit) {
        val waiting = synchronized(this) {
            this.handler = handler
            captureFromArgs(args)
            listOfNotNull(captured, pending.also { pending = null }).distinct()
        }
        waiting.forEach(handler)
    }

    /** Hands [uri] to the handler, or keeps it until one is set. */
    fun deliver(uri: URI) {
        val current = synchronized(this) { handler.also { if (it == null) pending = uri } }
        current?.invoke(uri)
    }

    /** Routes the OS's open-URI events (macOS) to [deliver] where the platform supports them. */
    fun installAwtAppleEventHandler() {
        if (!Desktop.isDesktopSupported()) return
        val desktop = Desktop.getDesktop()
        if (desktop.isSupported(Desktop.Action.APP_OPEN_URI)) desktop.setOpenURIHandler { deliver(it.uri) }
    }

    private fun parse(text: String): URI? =
        runCatching { URI(text) }.getOrNull()?.takeIf { it.isAbsolute && it.scheme.length > 1 }
}
