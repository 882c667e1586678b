/*
 * Builds the app's shared Moshi instance and wraps its adapter lookup in typed JSON read and write
 * helpers. NewsDTO subtypes are chosen by the JSON "type" field, any enum is mapped by its
 * constant name, and Kotlin classes fall back to reflection.
 */
package it.dorveto.rlgeoapp.extensions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import it.dorveto.rlgeoapp.data.adapters.BoolAdapter
import it.dorveto.rlgeoapp.data.adapters.LandErrorAdapter
import it.dorveto.rlgeoapp.data.adapters.LandStatusAdapter
import it.dorveto.rlgeoapp.data.adapters.PhoneNumberAdapter
import it.dorveto.rlgeoapp.data.adapters.TypeAdapter
import it.dorveto.rlgeoapp.data.dto.AppElementDTO
import it.dorveto.rlgeoapp.data.dto.ExternalLinkDTO
import it.dorveto.rlgeoapp.data.dto.NewsDTO
import it.dorveto.rlgeoapp.data.dto.NewsTypeDTO
import java.util.Date

/**
 * Factories added with add are tried in the order shown, before the one added with addLast.
 */
val moshi = Moshi
    .Builder()
    .add(
        PolymorphicJsonAdapterFactory
            .of(NewsDTO::class.java, "type")
            .withSubtype(ExternalLinkDTO::class.java, NewsTypeDTO.EXTERNAL_LINK.value)
            .withSubtype(AppElementDTO::class.java, NewsTypeDTO.APP_SECTION.value)
    )
    .add(JsonAdapter.Factory { type, _, _ ->
        val clazz = (type as? Class<*>) ?: return@Factory null
        // Returning null lets the next factory handle non-enum types.
        if (!Enum::class.java.isAssignableFrom(clazz)) {
            return@Factory null
        }
        // nullSafe turns a JSON null into null before the enum adapter reads a string.
        return@Factory MyEnumJsonAdapter(clazz as Class<Nothing>).nullSafe()
    })
    .add(BoolAdapter())
    .add(PhoneNumberAdapter())
    .add(TypeAdapter())
    .add(LandErrorAdapter())
    .add(LandStatusAdapter())
    .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
    .addLast(KotlinJsonAdapterFactory())
    .build()

inline fun <reified T : Any> Moshi.fromJson(json: String): T? {
    val adapter = this.adapter(T::class.java)
    // Lenient parsing accepts non-strict JSON; a JSON null yields null.
    return adapter.lenient().fromJson(json)
}

inline fun <reified T : Any> Moshi.toJson(obj: T): String {
    // The adapter is looked up by T's class alone.
    val adapter = this.adapter(T::class.java)
    return adapter.toJson(obj)
}

/**
 * The app's shared Moshi instance, for code that has no injected one (error bodies). The JVM name
 * differs from the getter of the moshi property above.
 */
@JvmName("sharedMoshi")
fun getMoshi(): Moshi = moshi
