/*
 * Starts Probe or the example's main in a child JVM with software rendering and a private lock
 * directory for the single-instance check. It sends the combined output to a temp file and asserts
 * on the lines printed there. finish waits up to a minute, kills a process that hangs and demands
 * exit status 0, so a crash or hang fails with the captured output shown. Only the deep-link test
 * at the end runs in this process, building scopes directly.
 */
package dev.obriria.application

import androidx.compose.ui.window.ApplicationScope
import dev.obriria.window.tao.ApplicationScope as TaoScope
import java.io.File
import java.net.URI
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Each job runs in its own process, as a program runs it: launch ends the process when the application exits. */
class ApplicationTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own lock directory and an
     * earlier run cannot be taken for a primary instance.
     */
    private val lockDir = Files.createTempDirectory("nucleus-lock").toString()

    private fun start(mainClass: String, vararg args: String): Pair<Process, File> {
        val out = File.createTempFile("probe", ".log")
        val java = File(System.getProperty("java.home"), "bin/java").path
        val process = ProcessBuilder(
            listOf(java, "-Dskiko.renderApi=SOFTWARE", "-Dnucleus.singleInstance.dir=$lockDir", "-cp", System.getProperty("java.class.path"), mainClass) + args,
        ).redirectErrorStream(true).redirectOutput(out).start()
        return process to out
    }

    private fun finish(started: Pair<Process, File>): String {
        val (process, out) = started
        val ended = process.waitFor(60, TimeUnit.SECONDS)
        if (!ended) process.destroyForcibly()
        val output = out.readText()
        assertTrue("process did not end:\n$output", ended)
        assertEquals("exit status, output:\n$output", 0, process.exitValue())
        return output
    }

    private fun probe(vararg args: String) = finish(start("dev.obriria.application.ProbeKt", *args))

    @Test
    fun launchOnAwtComposesWithItsScopeAndExits() {
        val output = probe("app", "Awt")
        assertTrue(output, "backend=Awt scope=DesktopAppScope local=true" in output)
    }

    @Test
    fun launchOnTaoRunsThroughTheTaoLauncher() {
        val output = probe("app", "Tao")
        assertTrue(output, "backend=Tao scope=TaoApplicationScope local=true dock=true" in output)
    }

    @Test
    fun decoratedWindowProvidesItsControllerAndTheSystemThemeOnEachBackend() {
        for (backend in listOf("Awt", "Tao")) {
            val output = probe("window", backend)
            assertTrue(output, "focused=true minimizedBefore=true minimizedAfter=false scope=true theme=Dark" in output)
        }
    }

    @Test
    fun decoratedDialogRunsWithItsOwnControllerAndTheSystemThemeOnEachBackend() {
        assertTrue("dialog=Awt controller=AwtDialogController own=true theme=Dark" in probe("dialog", "Awt"))
        assertTrue("dialog=Tao controller=TaoWindowController own=true theme=Dark" in probe("dialog", "Tao"))
    }

    @Test
    fun secondInstanceHandsItsDeepLinkToTheFirstAndExits() {
        val primary = start("dev.obriria.application.ProbeKt", "single", "Awt")
        val deadline = System.currentTimeMillis() + 60_000
        // Polls every 200 ms for `ready`, which the primary prints only after its window is
        // minimized, so the second instance has something to restore.
        while ("ready" !in primary.second.readText() && System.currentTimeMillis() < deadline) Thread.sleep(200)
        // `awt` is consumed as the backend, so the link is the second instance's only launch
        // argument; that instance must still exit with status 0.
        finish(start("dev.obriria.example.MainKt", "awt", "nucleus-example://open?id=7"))
        val output = finish(primary)
        assertTrue(output, "link=nucleus-example://open?id=7" in output)
        assertTrue(output, "restores=1 minimized=false" in output)
    }

    @Test
    fun deepLinksFromLaunchArgsReachTheHandler() {
        val compose = object : ApplicationScope { override fun exitApplication() {} }
        val tao = object : TaoScope { override fun exitApplication() {} }
        for (scope in listOf(DesktopAppScope(compose, arrayOf("/tmp/file.txt", "myapp://open?id=7")), TaoApplicationScope(tao, arrayOf("myapp://open?id=7")))) {
            val received = mutableListOf<URI>()
            scope.setDeepLinkHandler { received += it }
            assertEquals(listOf(URI("myapp://open?id=7")), received)
        }
    }
}
