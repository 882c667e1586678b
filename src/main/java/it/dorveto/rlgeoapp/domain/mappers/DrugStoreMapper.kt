/*
 * Reads the pharmacy rows of a SOAP response and builds one DrugStore per row. The rows sit under
 * the diffgram node and then its NewDataSet node, and every column is read by the names in the
 * companion object. Each field is parsed in its own try block, so a missing or malformed column
 * gives a default for that field instead of dropping the row or aborting the list. A null response
 * gives an empty list.
 */
package it.dorveto.rlgeoapp.domain.mappers

import it.dorveto.rlgeoapp.domain.models.DrugStore
import it.dorveto.rlgeoapp.extensions.fromFederFarmaValue
import org.ksoap2.serialization.SoapObject

class DrugStoreMapper() {

    companion object {
        /**
         * Column names looked up in each row of the data set.
         */
        private const val ID_PROPERTY                       = "cod_trac"
        private const val NAME_PROPERTY                     = "anaDEN"
        private const val ADDRESS_PROPERTY                  = "anaIND"
        private const val PHONE_PROPERTY                    = "anaTEL_FARM"
        private const val LATITUDE_PROPERTY                 = "lat"
        private const val LONGITUDE_PROPERTY                = "lon"
        private const val DEFIBRILLATOR_PROPERTY            = "def"
        private const val SHIFT_TYPE_PROPERTY              = "tipoturno"
        private const val EMAIL_PROPERTY                    = "email"
        private const val STATUS_PROPERTY                   = "stato"
        private const val NIGHT_PROPERTY                    = "notte"
        private const val AVAILABILITY_PROPERTY             = "reperibile"

        /**
         * Names of the wrapper nodes that enclose the rows.
         */
        private const val DIFF_GRAM = "diffgram"
        private const val DATA_SET = "NewDataSet"

        /**
         * Flag texts are compared without regard to case. The defibrillator column is true only on
         * TRUE_VALUE, and the night and availability columns only on YES_VALUE.
         */
        private const val TRUE_VALUE = "True"
        private const val YES_VALUE = "S"
    }

    fun mapFrom(from: SoapObject?): List<DrugStore> {

        val array = ArrayList<DrugStore>()
        if(from != null) {
            // These hard casts throw ClassCastException if either wrapper node is not a
            // SoapObject. Here the data set is used only to count its rows.
            val diffGram = from.getProperty(DIFF_GRAM) as SoapObject
            val dataSet = diffGram.getProperty(DATA_SET) as SoapObject
            val count = dataSet.propertyCount
            for (i in 0 until count) {
                // Each row is fetched again through safe casts, so a row that is not a SoapObject
                // is skipped without stopping the loop.
                val node = ((from.getProperty(DIFF_GRAM) as? SoapObject)
                    ?.getProperty(DATA_SET) as? SoapObject)
                    ?.getProperty(i) as? SoapObject
                if (node != null) {

                    // Text columns fall back to an empty string both when the read returns null
                    // and when it throws.
                    val id = try {
                        (node.getPropertyAsString(ID_PROPERTY) ?: "")
                    } catch (exception: Exception) {
                        ""
                    }

                    val name = try {
                        (node.getPropertyAsString(NAME_PROPERTY) ?: "")
                    } catch (exception: Exception) {
                        ""
                    }

                    val address = try {
                        (node.getPropertyAsString(ADDRESS_PROPERTY) ?: "")
                    } catch (exception: Exception) {
                        ""
                    }

                    // All whitespace is removed from the phone text, so "02 1234 567" becomes
                    // "021234567". The email below is handled the same way.
                    val phone = try {
                        val rawNumber  = (node.getPropertyAsString(PHONE_PROPERTY) ?: "")
                        rawNumber.replace(Regex("\\s+"), "")
                    } catch (exception: Exception) {
                        ""
                    }

                    // Coordinates are parsed by fromFederFarmaValue, and any exception from it or
                    // from the read leaves the coordinate null.
                    val latitude: Double? = try {
                        (node.getPropertyAsString(LATITUDE_PROPERTY))
                            .fromFederFarmaValue()
                    } catch (exception: Exception) {
                        null
                    }

                    val longitude: Double? = try {
                        (node.getPropertyAsString(LONGITUDE_PROPERTY))
                            .fromFederFarmaValue()
                    } catch (exception: Exception) {
                        null
                    }

                    val defibrillator = try {
                        (node.getPropertyAsString(DEFIBRILLATOR_PROPERTY)).equals(TRUE_VALUE,
                            ignoreCase = true)
                    } catch (exception: Exception) {
                        false
                    }

                    val shiftType = try {
                        (node.getPropertyAsString(SHIFT_TYPE_PROPERTY) ?: "")
                    } catch (exception: Exception) {
                        ""
                    }

                    val email = try {
                        val rawEmail = (node.getPropertyAsString(EMAIL_PROPERTY) ?: "")
                        rawEmail.replace(Regex("\\s+"), "")
                    } catch (exception: Exception) {
                        ""
                    }

                    // Status must be integer text; anything that throws, such as "abc", gives -1.
                    val status = try {
                        (node.getPropertyAsString(STATUS_PROPERTY)).toInt()
                    } catch (exception: Exception) {
                        -1
                    }

                    // Only "S", in either case, counts as yes; any other value or a failed read
                    // gives false.
                    val night = try {
                        (node.getPropertyAsString(NIGHT_PROPERTY)).equals(YES_VALUE, ignoreCase = true)
                    } catch (exception: Exception) {
                        false
                    }

                    val availability = try {
                        (node.getPropertyAsString(AVAILABILITY_PROPERTY)).equals(YES_VALUE,
                            ignoreCase = true)
                    } catch (exception: Exception) {
                        false
                    }

                    array.add(
                        DrugStore(id = id,
                            name = name,
                            latitude = latitude,
                            longitude = longitude,
                            address = address,
                            email = email,
                            phoneNumber = phone,
                            shiftType = shiftType,
                            availability = availability,
                            defibrillator = defibrillator,
                            status = status,
                            night = night)
                    )
                }
            }
        }

        return if (from != null) array else emptyList()
    }
}
