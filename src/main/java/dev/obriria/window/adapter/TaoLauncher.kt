/*
 * Starts a Tao application and runs the caller's composable content inside it. run opens
 * taoApplication. Inside it, composeApp, provideAppContent and runDockPolicyContent each add one
 * layer in that order. The layers are the system theme, then composition locals for the Tao
 * backend, the application scope and no-op window and dialog chrome. Last comes the Tao dock
 * policy flag, and then the content runs with the application scope as receiver.
 */
package dev.obriria.window.adapter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import dev.obriria.application.BackendType
import dev.obriria.application.LocalBackend
import dev.obriria.application.LocalNucleusDialogHost
import dev.obriria.application.LocalNucleusApplicationScope
import dev.obriria.application.LocalNucleusWindowHost
import dev.obriria.application.NoopWindowChrome
import dev.obriria.application.NoopWindowChromeProvider
import dev.obriria.application.NucleusApplicationScope
import dev.obriria.application.ProvideSystemTheme
import dev.obriria.application.TaoApplicationScope
import dev.obriria.window.tao.ApplicationScope
import dev.obriria.window.tao.TaoDockPolicy
import dev.obriria.window.tao.taoApplication

internal object TaoLauncher {
    /**
     * Always passes dockPolicyEnabled = true, so each launch through run sets
     * TaoDockPolicy.enabled to true.
     */
    fun run(args: Array<String>, content: @Composable NucleusApplicationScope.() -> Unit) {
        taoApplication {
            composeApp(args, dockPolicyEnabled = true, content)
        }
    }

    @Composable
    private fun ApplicationScope.composeApp(
        args: Array<String>,
        dockPolicyEnabled: Boolean,
        content: @Composable NucleusApplicationScope.() -> Unit,
    ) {
        // Pairs the Tao ApplicationScope receiver with the launch args; the content later runs
        // with this object as its receiver.
        val appScope = TaoApplicationScope(this, args)
        ProvideSystemTheme {
            provideAppContent(appScope, dockPolicyEnabled, content)
        }
    }

    @Composable
    private fun provideAppContent(
        appScope: TaoApplicationScope,
        dockPolicyEnabled: Boolean,
        content: @Composable NucleusApplicationScope.() -> Unit,
    ) {
        // Content that reads these locals sees the Tao backend and the Noop chrome objects as its
        // window and dialog hosts.
        CompositionLocalProvider(
            LocalBackend provides BackendType.Tao,
            LocalNucleusApplicationScope provides appScope,
            LocalNucleusWindowHost provides NoopWindowChromeProvider,
            LocalNucleusDialogHost provides NoopWindowChrome,
        ) {
            runDockPolicyContent(dockPolicyEnabled, content, appScope)
        }
    }

    @Composable
    private fun runDockPolicyContent(
        dockPolicyEnabled: Boolean,
        content: @Composable NucleusApplicationScope.() -> Unit,
        scope: TaoApplicationScope,
    ) {
        // The effect is keyed on dockPolicyEnabled, so it writes the global flag after the first
        // composition and again only when the value changes. The content below is composed before
        // that write runs.
        LaunchedEffect(dockPolicyEnabled) { TaoDockPolicy.enabled = dockPolicyEnabled }
        scope.content()
    }
}
