// Stand-in for the maker's dev.obriria.darkmodedetector module (not served): reads the OS dark-mode setting.
package dev.obriria.darkmodedetector

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import dev.obriria.core.runtime.Platform

/** True when the OS is set to dark mode; read once per composition that calls it. */
@Composable
fun isSystemInDarkMode(): Boolean = remember { readDarkMode() }

private fun readDarkMode(): Boolean = when (Platform.current) {
    Platform.Linux -> System.getenv("GTK_THEME").orEmpty().endsWith(":dark") ||
        "prefer-dark" in output("gsettings", "get", "org.gnome.desktop.interface", "color-scheme")
    Platform.MacOS -> output("defaults", "read", "-g", "AppleInterfaceStyle").trim() == "Dark"
    Platform.Windows -> Regex("AppsUseLightTheme\\s+REG_DWORD\\s+0x0\\b").containsMatchIn(
        output("reg", "query", "HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Themes\\Personalize", "/v", "AppsUseLightTheme"),
    )
    else -> false
}

/** What [command] prints, or nothing when it cannot run. */
private fun output(vararg command: String): String = runCatching {
    val process = ProcessBuilder(*command).redirectErrorStream(true).start()
    process.inputStream.bufferedReader().readText().also { process.waitFor() }
}.getOrDefault("")
