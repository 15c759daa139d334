// Stand-in for the maker's dev.obriria.core.runtime module (not served): platform detection.
package dev.obriria.core.runtime

enum class Platform {
    Windows, MacOS, Linux, Other;

    companion object {
        /** The platform this JVM runs on, from `os.name`. */
        val current: Platform by lazy {
            val name = System.getProperty("os.name").lowercase()
            when {
                name.startsWith("windows") -> Windows
                name.startsWith("mac") -> MacOS
                name.startsWith("linux") -> Linux
                else -> Other
            }
        }
    }
}

/** The toolkit that styles the Linux desktop: Qt on KDE and LXQt sessions, Gtk otherwise. */
enum class LinuxUiToolkit {
    Qt, Gtk;

    companion object {
        val current: LinuxUiToolkit by lazy {
            val desktop = listOf("XDG_CURRENT_DESKTOP", "XDG_SESSION_DESKTOP", "DESKTOP_SESSION")
                .joinToString(":") { System.getenv(it).orEmpty() }.uppercase()
            if ("KDE" in desktop || "LXQT" in desktop) Qt else Gtk
        }
    }
}

/** The window backend that the running application chose. */
enum class WindowBackend {
    Awt, Tao;

    companion object {
        @Volatile
        var active: WindowBackend? = null
            private set

        fun setActive(backend: WindowBackend) {
            active = backend
        }
    }
}
