package dev.obriria.application

/**
 * The window backend a program asks [launch] for. Auto becomes Tao when its classes are on the
 * classpath, otherwise Awt.
 */
enum class BackendType { Auto, Awt, Tao }
