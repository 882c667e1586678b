/*
 * Stores typed values in SharedPreferences under names wrapped in Key<T>. String, Boolean, Int and
 * Long use the native typed slots, and any other type is written as a Moshi JSON string and parsed
 * back on read. Subclasses supply the Moshi instance and the preferences through the protected
 * constructor.
 */
package it.dorveto.rlgeoapp.data.repositories

import android.content.SharedPreferences
import com.squareup.moshi.Moshi

abstract class PreferencesRepository protected constructor(
    val moshi: Moshi,
    val sharedPreferences: SharedPreferences,
) {
    /**
     * T is only a compile-time tag: two keys with the same name address the same entry, whatever
     * their types.
     */
    data class Key<T>(
        val name: String
    )

    inline fun <reified T> contains(key: Key<T>): Boolean = sharedPreferences
        .contains(key.name)

    inline fun <reified T : Any> set(key: Key<T>, value: T) {
        // Locks on the repository instance so that set, get and remove calls from different
        // threads do not interleave; clear does not take this lock.
        synchronized(this) {
            sharedPreferences.edit().let { editor ->
                when (value) {
                    is String -> editor.putString(key.name, value)
                    is Boolean -> editor.putBoolean(key.name, value)
                    is Int -> editor.putInt(key.name, value)
                    is Long -> editor.putLong(key.name, value)
                    else -> editor.putString(
                        key.name,
                        moshi.adapter(T::class.java).toJson(value)
                    )
                }
            }.apply()
        }
    }

    inline fun <reified T : Any> get(key: Key<T>): T? = synchronized(this) {
        when {
            sharedPreferences.contains(key.name) -> {
                // A value must be read with the same T it was written with. For example, an entry
                // written as Int and read through a Key<String> makes SharedPreferences throw
                // ClassCastException, which these branches do not catch.
                when (T::class) {
                    String::class -> sharedPreferences.getString(key.name, "") as T
                    Boolean::class -> sharedPreferences.getBoolean(key.name, false) as T
                    Int::class -> sharedPreferences.getInt(key.name, 0) as T
                    Long::class -> sharedPreferences.getLong(key.name, 0) as T
                    else -> try {
                        sharedPreferences.getString(key.name, "")?.let {
                            moshi.adapter(T::class.java)
                                .also { it.lenient() }
                                .fromJson(it)
                        }
                    } catch (e: Exception) {
                        // A JSON entry that fails to parse reads as null, the same as a missing
                        // key.
                        null
                    }
                }
            }
            else -> null
        }
    }

    inline fun <reified T> remove(key: Key<T>) {
        synchronized(this) {
            sharedPreferences.edit().run {
                remove(key.name)
            }.apply()
        }
    }

    fun clear() {
        sharedPreferences.edit().run {
            clear()
        }.apply()
    }
}
