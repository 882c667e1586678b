/*
 * Converts RequestHealthRecordDocumentListDTO to and from a JSON object with the keys
 * fiscal_number, document_codes, start_date and end_date. Unlike the other adapters here, fromJson
 * treats every field as optional and nullable: a missing key and an explicit null both end as
 * null. The values go straight into the constructor, with no defaults mask or reflection involved.
 * toJson writes all four keys in the same order as the options table.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RequestHealthRecordDocumentListDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<RequestHealthRecordDocumentListDTO>() {

    private val options = JsonReader.Options.of("fiscal_number", "document_codes", "start_date", "end_date")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "fiscalNumber")

    /**
     * Adapter for the List<String> behind document_codes, which feeds the documentIds property.
     */
    private val listOfStringAdapter = moshi.adapter<List<String>>(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "documentIds"
    )

    override fun fromJson(reader: JsonReader): RequestHealthRecordDocumentListDTO {
        reader.beginObject()
        var fiscalNumber: String? = null
        var documentIds: List<String>? = null
        var startDate: String? = null
        var endDate: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check, so an explicit JSON null here leaves fiscalNumber null,
                // just as a missing key does.
                0 -> fiscalNumber = stringAdapter.fromJson(reader)
                1 -> documentIds = listOfStringAdapter.fromJson(reader)
                2 -> startDate = stringAdapter.fromJson(reader)
                3 -> endDate = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys and their values are dropped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four values read, nulls included, are passed by name, so nothing is thrown for
        // missing fields.
        return RequestHealthRecordDocumentListDTO(
            fiscalNumber = fiscalNumber,
            documentIds = documentIds,
            startDate = startDate,
            endDate = endDate
        )
    }

    override fun toJson(writer: JsonWriter, value: RequestHealthRecordDocumentListDTO?) {
        // Null is refused; wrap the adapter with nullSafe() to write it.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fiscal_number")
        stringAdapter.toJson(writer, value.fiscalNumber)
        writer.name("document_codes")
        listOfStringAdapter.toJson(writer, value.documentIds)
        writer.name("start_date")
        stringAdapter.toJson(writer, value.startDate)
        writer.name("end_date")
        stringAdapter.toJson(writer, value.endDate)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(RequestHealthRecordDocumentListDTO)"
    }
}
