package dev.obriria.application

/**
 * Declares no members; it is the dialog host that both launch paths provide.
 */
object NoopWindowChrome : NucleusDialogHost
