/*
 * Lets Robolectric create SaluteLazioApplication, which starts Koin, then resolves every bean
 * definition in the root scope's registry and collects each failure with its chain of causes. An
 * empty failure list, together with more than 100 definitions, shows that the modules resolve.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.SaluteLazioApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.instance.InstanceFactory
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The Koin that the app's Application starts (appCoreModule, viewModelsModule, mappersModule,
 * repositoriesModule, useCasesModule) creates every definition it registers.
 */
@RunWith(RobolectricTestRunner::class)
class KoinModulesTest {

    @Test
    fun everyDefinitionIsCreated() {
        assertTrue(RuntimeEnvironment.getApplication() is SaluteLazioApplication)
        // The Koin that the Application started is read from the global context.
        val koin = GlobalContext.get()
        // Koin 3.0 keeps the root scope and its registry @PublishedApi internal: read through their getters.
        val rootScope = koin.javaClass.getMethod("getRootScope").invoke(koin)
        val registry = rootScope.javaClass.getMethod("getInstanceRegistry").invoke(rootScope)
        @Suppress("UNCHECKED_CAST")
        val factories = registry.javaClass.getMethod("getInstances").invoke(registry) as Map<String, InstanceFactory<*>>
        // Several registry keys can share one definition, so distinct keeps each definition once.
        val definitions = factories.values.map { it.beanDefinition }.distinct()
        // Each definition is fetched by its primary type and qualifier. A failure becomes the
        // definition's text followed by each cause, joined with <-.
        val failures = definitions.mapNotNull { definition ->
            runCatching { koin.get<Any>(definition.primaryType, definition.qualifier, null) }
                .exceptionOrNull()
                ?.let { e -> "$definition: " + generateSequence(e) { it.cause }.joinToString(" <- ") }
        }

        assertEquals(emptyList<String>(), failures)
        // Guards against the reflective read returning an empty or partial map, which would make
        // an empty failure list mean nothing.
        assertTrue(definitions.size > 100)
    }
}
