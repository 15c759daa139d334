// Stand-in for the maker's dev.obriria.core.runtime module (not served): single-instance lock.
package dev.obriria.core.runtime

import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.nio.file.StandardOpenOption
import java.nio.file.StandardWatchEventKinds
import kotlin.concurrent.thread

/**
 * The first process holds an exclusive lock on a file in the lock folder and watches that folder
 * for restore requests; a later one leaves a request there and is told it is not the first.
 * The folder is the system property `nucleus.singleInstance.dir`, by default a per-user folder in
 * the temp folder named after the main class.
 */
object SingleInstanceManager {
    private const val REQUEST = ".request"
    private var lock: FileLock? = null
    @Volatile
    private var onRestore: (Path) -> Unit = {}

    @Synchronized
    fun isSingleInstance(writeRequest: (Path) -> Unit, onRestoreRequest: (Path) -> Unit): Boolean {
        onRestore = onRestoreRequest
        if (lock != null) return true
        val dir = lockFolder()
        Files.createDirectories(dir)
        val channel = FileChannel.open(dir.resolve("instance.lock"), StandardOpenOption.CREATE, StandardOpenOption.WRITE)
        val acquired = channel.tryLock()
        if (acquired == null) {
            channel.close()
            // Written under another name and moved, so the first process never reads half a request.
            val draft = Files.createTempFile(dir, "restore", ".tmp")
            writeRequest(draft)
            Files.move(draft, dir.resolve(draft.fileName.toString().removeSuffix(".tmp") + REQUEST), StandardCopyOption.ATOMIC_MOVE)
            return false
        }
        lock = acquired
        watch(dir)
        return true
    }

    private fun watch(dir: Path) {
        val watcher = dir.fileSystem.newWatchService()
        dir.register(watcher, StandardWatchEventKinds.ENTRY_CREATE)
        thread(isDaemon = true, name = "single-instance-watcher") {
            while (true) {
                val key = watcher.take()
                key.pollEvents()
                Files.list(dir).use { files -> files.filter { it.toString().endsWith(REQUEST) }.toList() }
                    .forEach { request ->
                        runCatching { onRestore(request) }
                        Files.deleteIfExists(request)
                    }
                key.reset()
            }
        }
    }

    private fun lockFolder(): Path = System.getProperty("nucleus.singleInstance.dir")?.let(Path::of)
        ?: Path.of(
            System.getProperty("java.io.tmpdir"),
            "nucleus-" + System.getProperty("user.name"),
            System.getProperty("sun.java.command").orEmpty().substringBefore(' ').ifEmpty { "app" },
        )
}
