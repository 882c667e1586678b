/*
 * Converts a person JSON object to and from PersonDTO using Moshi's streaming reader and writer.
 * fromJson reads the object's names once and matches each one against the options table by index.
 * It holds the values in locals and builds the DTO with one constructor call at the end, while
 * toJson writes the ten names back in a fixed order. The nested address object goes to the
 * AddressDTO adapter and every other field to one shared String adapter, both taken from the Moshi
 * instance at construction.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordDocumentDTO.AddressDTO
import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordDocumentDTO.PersonDTO

class ResponseHealthRecordDocumentDTO_PersonDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PersonDTO>() {
    /**
     * The position of each name here is the index selectName returns, so the numbered branches in
     * fromJson depend on this order; inserting a name means renumbering them.
     */
    val options: Options = Options.of("address", "code", "dateOfBirth", "email", "familyName", "gender", "givenName", "id", "mobile", "prefix")

    val addressAdapter: JsonAdapter<AddressDTO> = moshi.adapter(AddressDTO::class.java, emptySet(), "address")

    /**
     * This one String adapter serves all nine text fields, not only "code".
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

    /**
     * Keys may arrive in any order. A key missing from the input leaves its local null, and a
     * repeated key keeps the last value read: {"id":"7","id":"9"} yields id "9" with every other
     * property null.
     */
    override fun fromJson(reader: JsonReader): PersonDTO {
        var address: AddressDTO? = null
        var code: String? = null
        var dateOfBirth: String? = null
        var email: String? = null
        var familyName: String? = null
        var gender: String? = null
        var givenName: String? = null
        var id: String? = null
        var mobile: String? = null
        var prefix: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key must have both its name and its value consumed; otherwise the
                    // next hasNext/selectName would land on the leftover value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> address = addressAdapter.fromJson(reader)
                1 -> code = stringAdapter.fromJson(reader)
                2 -> dateOfBirth = stringAdapter.fromJson(reader)
                3 -> email = stringAdapter.fromJson(reader)
                4 -> familyName = stringAdapter.fromJson(reader)
                5 -> gender = stringAdapter.fromJson(reader)
                6 -> givenName = stringAdapter.fromJson(reader)
                7 -> id = stringAdapter.fromJson(reader)
                8 -> mobile = stringAdapter.fromJson(reader)
                9 -> prefix = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return PersonDTO(address, code, dateOfBirth, email, familyName, gender, givenName, id, mobile, prefix)
    }

    override fun toJson(writer: JsonWriter, value: PersonDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("address")
        addressAdapter.toJson(writer, value.address)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("dateOfBirth")
        stringAdapter.toJson(writer, value.dateOfBirth)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("familyName")
        stringAdapter.toJson(writer, value.familyName)
        writer.name("gender")
        stringAdapter.toJson(writer, value.gender)
        writer.name("givenName")
        stringAdapter.toJson(writer, value.givenName)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("mobile")
        stringAdapter.toJson(writer, value.mobile)
        writer.name("prefix")
        stringAdapter.toJson(writer, value.prefix)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(capacity = 21 + "ResponseHealthRecordDocumentDTO.PersonDTO".length + 1) {
            append("GeneratedJsonAdapter(")
            append("ResponseHealthRecordDocumentDTO.PersonDTO")
            append(')')
        }
    }
}
