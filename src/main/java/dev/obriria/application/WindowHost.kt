/*
 * Empty interface with no members, usable only as a type marker.
 */
package dev.obriria.application

interface WindowHost
