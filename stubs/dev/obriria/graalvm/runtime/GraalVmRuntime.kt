// Stand-in for the maker's dev.obriria.graalvm.runtime module (not served).
package dev.obriria.graalvm.runtime

/** Prepares a native-image runtime; on a JVM there is nothing to set up. */
fun initializeGraalVmRuntime() {}
