/*
 * Gives decorated-window content access to its backing window.
 */
package dev.obriria.application

import dev.obriria.window.DecoratedWindowScope

interface NucleusWindowScope : DecoratedWindowScope {
    val nucleusWindow: NucleusWindow
}
