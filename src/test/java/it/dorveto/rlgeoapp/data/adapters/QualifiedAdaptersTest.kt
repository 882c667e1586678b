/*
 * Builds a Moshi that holds only the five qualifier adapters and reads JSON through each one by
 * its annotation. The tests check how the server's loose values are converted: a Bool comes from
 * the string "1", phone numbers are cut to digits, a Type comes from a number or a string, and a
 * LandError or LandStatus list comes from a lone value or an array.
 */
package it.dorveto.rlgeoapp.data.adapters

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import it.dorveto.rlgeoapp.data.qualifiers.Bool
import it.dorveto.rlgeoapp.data.qualifiers.LandError
import it.dorveto.rlgeoapp.data.qualifiers.LandStatus
import it.dorveto.rlgeoapp.data.qualifiers.PhoneNumber
import it.dorveto.rlgeoapp.data.qualifiers.Type
import org.junit.Assert.assertEquals
import org.junit.Test

class QualifiedAdaptersTest {

    /**
     * No standard adapters are added, so each qualified read below reaches only the adapter
     * registered for that annotation.
     */
    private val moshi = Moshi.Builder()
        .add(BoolAdapter())
        .add(PhoneNumberAdapter())
        .add(TypeAdapter())
        .add(LandErrorAdapter())
        .add(LandStatusAdapter())
        .build()

    /**
     * The List<String> type that the LandError and LandStatus adapters are asked for.
     */
    private val strings = Types.newParameterizedType(List::class.java, String::class.java)

    /**
     * Q is reified so that its class can be passed as the qualifier; without a qualifier, Moshi
     * would use its plain adapter for the type.
     */
    private inline fun <reified Q : Annotation> read(type: java.lang.reflect.Type, json: String): Any? =
        moshi.adapter<Any>(type, Q::class.java).fromJson(json)

    @Test
    fun boolReadsOnlyTheStringOneAsTrueAndWritesDigits() {
        assertEquals(true, read<Bool>(Boolean::class.javaObjectType, "\"1\""))
        assertEquals(false, read<Bool>(Boolean::class.javaObjectType, "\"true\""))
        // A bare JSON number, not a string, reads as null rather than as false.
        assertEquals(null, read<Bool>(Boolean::class.javaObjectType, "1"))
        assertEquals("\"0\"", moshi.adapter<Boolean>(Boolean::class.javaObjectType, Bool::class.java).toJson(false))
    }

    @Test
    fun phoneNumbersAndTypesComeAsDigitStrings() {
        assertEquals("0612345", read<PhoneNumber>(String::class.java, "\"06 123 45\""))
        assertEquals("612345", read<PhoneNumber>(String::class.java, "612345"))
        // A numeric 5.0 comes back as "5", with no decimal part.
        assertEquals("5", read<Type>(String::class.java, "5.0"))
        assertEquals("A", read<Type>(String::class.java, "\"A\""))
    }

    @Test
    fun landListsAcceptALoneValueOrAnArray() {
        assertEquals(listOf("one"), read<LandError>(strings, "\"one\""))
        // Inside an array, the number 3 is dropped and not turned into text; the next two lines
        // show that LandStatus behaves differently and that a null element is dropped.
        assertEquals(listOf("a", "b"), read<LandError>(strings, "[\"a\", 3, \"b\"]"))
        assertEquals(listOf("2"), read<LandStatus>(strings, "2.0"))
        assertEquals(listOf("1", "x"), read<LandStatus>(strings, "[\"1\", null, \"x\"]"))
    }
}
