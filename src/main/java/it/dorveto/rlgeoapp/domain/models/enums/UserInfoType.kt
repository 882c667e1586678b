/*
 * Lists personal data fields and resolves each one to a localized label through a Context.
 */
package it.dorveto.rlgeoapp.domain.models.enums

import android.content.Context
import it.dorveto.rlgeoapp.R

enum class UserInfoType {

    DOCTOR,
    ASL,
    BIRTH_PLACE,
    BIRTH_PLACE_PROVINCE,
    BIRTH_PLACE_PROVINCE_SHORT,
    BIRTH_DATE,
    SEX,
    FISCAL_NUMBER;

    /**
     * The when has no else, so a new constant fails to compile until it gets a label.
     * BIRTH_PLACE_PROVINCE and BIRTH_PLACE_PROVINCE_SHORT share one string, so their labels are
     * identical.
     */
    fun toString(context: Context): String {

        return when (this) {

            DOCTOR -> context.getString(R.string.health_records_doctor_label)
            ASL -> context.getString(R.string.health_records_asl_label)
            BIRTH_PLACE -> context.getString(R.string.health_records_birth_place_label)
            BIRTH_PLACE_PROVINCE, BIRTH_PLACE_PROVINCE_SHORT -> context.getString(R.string.health_records_birth_place_province_label)
            BIRTH_DATE -> context.getString(R.string.health_records_birth_date_label)
            SEX -> context.getString(R.string.health_records_sex_label)
            FISCAL_NUMBER -> context.getString(R.string.health_records_fiscal_number_label)
        }
    }
}
