/*
 * Dialog scope that adds nothing beyond the decorated dialog scope.
 */
package dev.obriria.application

import dev.obriria.window.DecoratedDialogScope

interface NucleusDialogScope : DecoratedDialogScope
