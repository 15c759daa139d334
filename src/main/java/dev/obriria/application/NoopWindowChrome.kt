package dev.obriria.application

/**
 * Declares no members, so every member of WindowChrome uses its default.
 */
object NoopWindowChrome : WindowChrome
