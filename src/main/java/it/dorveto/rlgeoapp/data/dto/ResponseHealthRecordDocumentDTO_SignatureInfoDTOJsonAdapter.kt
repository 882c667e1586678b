/*
 * Reads and writes a signature-info JSON object as SignatureInfoDTO, whose six properties are all
 * strings handled by a single shared String adapter. fromJson stores each value under the index
 * that selectName reports against the options table and skips unknown keys before building the
 * DTO. toJson writes the same six names in the table's order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordDocumentDTO.SignatureInfoDTO

class ResponseHealthRecordDocumentDTO_SignatureInfoDTOJsonAdapter(moshi: Moshi) : JsonAdapter<SignatureInfoDTO>() {
    /**
     * The index order must match the numbered branches in fromJson: "algorithm" is 0 and "subject"
     * is 5.
     */
    val options: Options = Options.of("algorithm", "certificate", "digest", "signature", "signingTime", "subject")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "algorithm")

    /**
     * An empty object {} still produces a SignatureInfoDTO with every property null; input that is
     * not an object makes beginObject throw.
     */
    override fun fromJson(reader: JsonReader): SignatureInfoDTO {
        var algorithm: String? = null
        var certificate: String? = null
        var digest: String? = null
        var signature: String? = null
        var signingTime: String? = null
        var subject: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> algorithm = stringAdapter.fromJson(reader)
                1 -> certificate = stringAdapter.fromJson(reader)
                2 -> digest = stringAdapter.fromJson(reader)
                3 -> signature = stringAdapter.fromJson(reader)
                4 -> signingTime = stringAdapter.fromJson(reader)
                5 -> subject = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return SignatureInfoDTO(algorithm, certificate, digest, signature, signingTime, subject)
    }

    /**
     * A null value is rejected here rather than written as JSON null, so callers that need null
     * output must use the nullSafe() wrapper. Whether null properties appear in the output depends
     * on the writer's null-serialisation setting.
     */
    override fun toJson(writer: JsonWriter, value: SignatureInfoDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("algorithm")
        stringAdapter.toJson(writer, value.algorithm)
        writer.name("certificate")
        stringAdapter.toJson(writer, value.certificate)
        writer.name("digest")
        stringAdapter.toJson(writer, value.digest)
        writer.name("signature")
        stringAdapter.toJson(writer, value.signature)
        writer.name("signingTime")
        stringAdapter.toJson(writer, value.signingTime)
        writer.name("subject")
        stringAdapter.toJson(writer, value.subject)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity is exact: 21 is the length of "GeneratedJsonAdapter(", plus the type name,
        // plus 1 for the closing parenthesis.
        return buildString(capacity = 21 + "ResponseHealthRecordDocumentDTO.SignatureInfoDTO".length + 1) {
            append("GeneratedJsonAdapter(")
            append("ResponseHealthRecordDocumentDTO.SignatureInfoDTO")
            append(')')
        }
    }
}
