/*
 * Declares an empty Koin module that registers no definitions.
 */
package it.dorveto.rlgeoapp.di

import org.koin.dsl.module

internal val appCoreModule = module {

}
