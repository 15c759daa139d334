/*
 * Declares an empty interface with no members of its own.
 */
package dev.obriria.application

interface NucleusDialogHost
