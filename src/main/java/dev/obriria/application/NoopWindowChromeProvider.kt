package dev.obriria.application

/**
 * Declares no members, so every member of WindowChromeProvider uses its default.
 */
object NoopWindowChromeProvider : WindowChromeProvider
