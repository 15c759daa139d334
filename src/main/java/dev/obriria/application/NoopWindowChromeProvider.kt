package dev.obriria.application

/**
 * Declares no members; it is the window host that both launch paths provide.
 */
object NoopWindowChromeProvider : WindowHost
