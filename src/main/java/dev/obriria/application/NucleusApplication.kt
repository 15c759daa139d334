/*
 * Boots the program in a fixed order: GraalVM runtime setup, the single-instance check, two
 * optional modules reached by reflection, backend resolution, then the event loop of the chosen
 * backend. The resolved backend is stored in WindowBackend before any launcher runs. Tao hands the
 * arguments and content to TaoLauncher. Awt runs Compose's application, where applicationContent
 * builds a DesktopAppScope from the arguments, applies the OS theme, and provides the backend,
 * that scope and no-op window and dialog hosts to the content.
 */
package dev.obriria.application

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.application
import dev.obriria.window.adapter.TaoLauncher
import dev.obriria.core.runtime.Platform
import dev.obriria.core.runtime.WindowBackend
import dev.obriria.graalvm.runtime.initializeGraalVmRuntime

/**
 * Runtime setup and the single-instance check come first. A secondary instance exits inside
 * ensureSingleInstance, so it never creates a window.
 */
fun launch(args: Array<String>, backend: BackendType, content: @Composable NucleusApplicationScope.() -> Unit) {
    initializeGraalVmRuntime()
    // The arguments go along so a secondary instance can pass its deep link to the primary one, as
    // ApplicationTest checks.
    ensureSingleInstance(args)

    // Hand the launch arguments to the optional autolaunch module;
    // failures (e.g. module absent) are ignored.
    runCatching {
        val autoLaunch = Class.forName("dev.obriria.autolaunch.AutoLaunch")
        // A Kotlin object's instance is read from its static INSTANCE field, so the field read
        // uses null as receiver.
        val instance = autoLaunch.getField("INSTANCE").get(null)
        autoLaunch.getMethod("wasStartedAtLogin", Array<String>::class.java)
            .invoke(instance, args)
    }

    // Windows: set the process app id through the optional launcher module;
    // failures (e.g. module absent) are ignored.
    if (Platform.current == Platform.Windows) {
        runCatching {
            val jumpListManager = Class.forName("dev.obriria.launcher.windows.WindowsJumpListManager")
            val instance = jumpListManager.getField("INSTANCE").get(null)
            jumpListManager.getMethod("setProcessAppId", String::class.java)
                .invoke(instance, null)
        }
    }

    // Auto becomes Tao only when Tao's classes are on the classpath; otherwise it becomes Awt.
    val effective = when (backend) {
        // taoAvailable is lazy, so the classpath probe runs at most once per process, and only
        // when Auto is asked for.
        BackendType.Auto -> if (taoAvailable) BackendType.Tao else BackendType.Awt
        BackendType.Awt -> BackendType.Awt
        BackendType.Tao -> BackendType.Tao
    }
    // The backend is recorded before either launcher starts.
    WindowBackend.setActive(if (effective == BackendType.Tao) WindowBackend.Tao else WindowBackend.Awt)
    when (effective) {
        BackendType.Tao -> TaoLauncher.run(args, content)
        // After resolution, effective is never Auto; Auto is listed only so the when stays
        // exhaustive.
        BackendType.Awt, BackendType.Auto -> application {
            applicationContent(args, content)
        }
    }
}

@Composable
private fun ApplicationScope.applicationContent(args: Array<String>, content: @Composable NucleusApplicationScope.() -> Unit) {
    // On this path LocalBackend is always Awt, even when Auto was requested.
    val scope = DesktopAppScope(this, args)
    // The theme wraps every provider, so all Awt windows and dialogs see LocalSystemTheme.
    ProvideSystemTheme {
        CompositionLocalProvider(
            LocalBackend provides BackendType.Awt,
            LocalNucleusApplicationScope provides scope,
            LocalNucleusWindowHost provides NoopWindowChromeProvider,
            LocalNucleusDialogHost provides NoopWindowChrome,
            content = { scope.content() },
        )
    }
}

// True when the Tao backend classes are on the classpath.
private val taoAvailable by lazy {
    // Only ClassNotFoundException counts as absent; the class is looked up through the loader that
    // loaded BackendType, so the probe sees the library's own classpath.
    try {
        // Passing initialize = false checks that the class is present without running its static
        // initializers.
        Class.forName(
            "dev.obriria.window.tao.TaoApplication",
            false,
            BackendType::class.java.classLoader,
        )
        true
    } catch (_: ClassNotFoundException) {
        false
    }
}
