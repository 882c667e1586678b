/*
 * Shared date patterns, JWT claim keys and String extensions that validate input, convert dates
 * and prices, and read user data from tokens. Each converter builds a new SimpleDateFormat per
 * call, so no formatter state is shared between calls. toLocaleDate and toFSELocaleDate let
 * ParseException reach the caller, while the ASUR, FederFarma and JWT helpers return null on
 * failure.
 */
package it.dorveto.rlgeoapp.extensions

import android.util.Patterns
import com.auth0.android.jwt.JWT
import it.dorveto.rlgeoapp.domain.models.AuthenticatedUser
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import timber.log.Timber

val String.Companion.UNKNOWN_ERROR_MESSAGE
    get() = "Unknown error"
val String.Companion.AVAILABLE_SLOT_DATE_FORMAT
    get() = "yyyy-MM-dd"
val String.Companion.REMOTE_DATE_FORMAT
    get() = "yyyy-MM-dd'T'HH:mm:ss'Z'"
val String.Companion.LABEL_DATE_FORMAT
    get() = "EEEE dd MMMM yyyy"
val String.Companion.VISIBLE_DATE_FORMAT
    get() = "HH:mm dd/MM/yyyy"
val String.Companion.NOTIFICATION_SETTING_DATE_FORMAT
    get() = "yyyy-MM-dd"
val String.Companion.FEDERFARMA_DATE_FORMAT
    get() = "dd/MM/yyyy"

// Covid
val String.Companion.LABEL_COVID_AVAILABLE_SLOT_FORMAT
    get() = "yyyy-MM-dd"
val String.Companion.DAY_COVID_AVAILABLE_SLOT_FORMAT
    get() = "dd/MM/yyyy"
val String.Companion.HOUR_COVID_AVAILABLE_SLOT_FORMAT
    get() = "HH:mm"

// User
val String.Companion.SPID_LAST_NAME_CLAIM_KEY
    get() = "http://wso2.org/claims/lastname"
val String.Companion.LAST_NAME_CLAIM_KEY
    get() = "family_name"

val String.Companion.SPID_FIRST_NAME_CLAIM_KEY
    get() = "http://wso2.org/claims/givenname"
val String.Companion.FIRST_NAME_CLAIM_KEY
    get() = "given_name"
val String.Companion.SPID_EMAIL_CLAIM_KEY
    get() = "http://wso2.org/claims/emailaddress"
val String.Companion.EMAIL_CLAIM_KEY
    get() = "email"
val String.Companion.SPID_FISCAL_NUMBER_KEY
    get() = "http://regione.lazio.it/claims/parsefiscalnumber"
val String.Companion.FISCAL_NUMBER_CLAIM_KEY
    get() = "parse_fiscal_number"


// FSE
val String.Companion.FSE_DATE_FORMAT
    get() = "yyyy-MM-dd"

val String.Companion.ASUR_REMOTE_DATE_FORMAT
    get() = "yyyy-MM-dd"

val String.Companion.ASUR_LOCAL_DATE_FORMAT
    get() = "dd/MM/yyyy"

val String.Companion.FSE_REMOTE_DATE_FORMAT
    get() = "yyyy-MM-dd'T'HH:mm:ss"

val String.Companion.COVID_VACCINE_CERTIFICATE_CODE
    get() = "97500-3"

/**
 * Each of these validators checks only the length against an Int constant, never the characters.
 */
fun String.validateFiscalNumber() = Int.FISCAL_NUMBER_SIZE == this.length

fun String.validateRegionCode() = Int.REGION_CODE_SIZE == this.length

fun String.validatePrescriptionCode() = Int.PRESCRIPTION_CODE_SIZE == this.length

/**
 * The three exact names match case-insensitively, and any key starting with google, gcm or
 * collapse_key also counts as reserved, so "GCM.x" returns true.
 */
fun String.isFCMReserved(): Boolean {
    return "from".equals(this, ignoreCase = true) ||
            "notification".equals(this, ignoreCase = true) ||
            "message_type".equals(this, ignoreCase = true) ||
            this.startsWith("google", ignoreCase = true) ||
            this.startsWith("gcm", ignoreCase = true) ||
            this.startsWith("collapse_key", ignoreCase = true)
}

@Throws(ParseException::class)
fun String.toLocaleDate(): Calendar {
    val instance = Calendar.getInstance(TimeZone.getDefault())
    val date =
        SimpleDateFormat(String.REMOTE_DATE_FORMAT, Locale.getDefault()).apply {
            // The pattern's Z is a quoted literal that carries no zone, so without UTC here the
            // text would be read as device-local time.
            timeZone = TimeZone.getTimeZone("UTC")
        }.parse(
            this
        )
    // The instant is shown in the device zone: "2021-03-01T10:00:00Z" becomes 11:00 on a device
    // set to UTC+1.
    instance.time = date
    return instance
}

@Throws(ParseException::class)
fun String.toFSELocaleDate(): Calendar {
    val instance = Calendar.getInstance(TimeZone.getDefault())
    val date =
        SimpleDateFormat(String.FSE_REMOTE_DATE_FORMAT, Locale.getDefault()).apply {
            // This pattern has no zone marker, so the text is taken as Rome wall time and then
            // shown in the device zone.
            timeZone = TimeZone.getTimeZone("Europe/Rome")
        }.parse(
            this
        )
    instance.time = date
    return instance
}

/**
 * Reformats a date, so "2021-03-05" becomes "05/03/2021"; any failure is logged and yields null
 * instead of throwing.
 */
fun String.toAsurLocaleDate(): String? = try {
    val date =
        SimpleDateFormat(String.ASUR_REMOTE_DATE_FORMAT, Locale.getDefault()).parse(this)
    if (date != null) {
        val instance = Calendar.getInstance(TimeZone.getDefault())
        instance.time = date
        SimpleDateFormat(String.ASUR_LOCAL_DATE_FORMAT, Locale.getDefault()).format(
            instance.time
        )
    } else null
} catch (exception: Exception) {
    Timber.tag(String::class.java.simpleName).e(exception)
    null
}

/**
 * Null or blank input fails before the regex runs; otherwise the whole string must match
 * Patterns.PHONE.
 */
fun String?.validateAsPhoneNumberInput() = this != null && !isBlank() &&
        Patterns.PHONE.matcher(this).matches()

/**
 * The first two characters form the integer part and the rest the decimals, so "1250" becomes
 * "12.50" and then 12.5. Shorter text throws inside substring and yields null, and a null receiver
 * builds "null.null", which also parses to null.
 */
fun String?.fromFederFarmaValue() = try {
    val integral = this?.substring(0, 2)
    val decimal = this?.substring(2)
    "$integral.$decimal".toDoubleOrNull()
} catch (e: StringIndexOutOfBoundsException) {
    null
}

fun String?.validateAsEmail() = this != null && !isBlank() &&
        Patterns.EMAIL_ADDRESS.matcher(this).matches()

// Uses the token subject when present, otherwise falls back to the fiscal number claims.
fun String.extractFiscalNumber(): String? = try {
    // A malformed token makes JWT throw, so the catch returns null. A valid token with a blank
    // subject and no fiscal claim returns an empty string instead.
    val jwt = JWT(this)

    when {
        // The SPID claim is preferred over the short claim only when the subject is blank, and a
        // claim whose value is not a string becomes an empty string.
        jwt.subject.isNullOrBlank() &&
                jwt.claims.containsKey(String.SPID_FISCAL_NUMBER_KEY) ->
            jwt.getClaim(String.SPID_FISCAL_NUMBER_KEY).asString() ?: ""
        jwt.subject.isNullOrBlank() &&
                jwt.claims.containsKey(String.FISCAL_NUMBER_CLAIM_KEY) ->
            jwt.getClaim(String.FISCAL_NUMBER_CLAIM_KEY).asString() ?: ""
        else -> jwt.subject?.takeIf { it.isNotBlank() } ?: ""
    }
} catch (exception: Exception) { null }
/**
 * Unlike extractFiscalNumber, this checks the short claims before the SPID ones. A missing name
 * becomes an empty string, and an undecodable token gives null.
 */
fun String.decodeJWTToken() = try {
    val jwt = JWT(this)
    AuthenticatedUser(
        firstName = when {
            jwt.claims.containsKey(String.FIRST_NAME_CLAIM_KEY) ->
                jwt.getClaim(String.FIRST_NAME_CLAIM_KEY).asString() ?: ""
            jwt.claims.containsKey(String.SPID_FIRST_NAME_CLAIM_KEY) ->
                jwt.getClaim(String.SPID_FIRST_NAME_CLAIM_KEY).asString() ?: ""
            else -> ""
        },
        lastName = when {
            jwt.claims.containsKey(String.LAST_NAME_CLAIM_KEY) ->
                jwt.getClaim(String.LAST_NAME_CLAIM_KEY).asString() ?: ""
            jwt.claims.containsKey(String.SPID_LAST_NAME_CLAIM_KEY) ->
                jwt.getClaim(String.SPID_LAST_NAME_CLAIM_KEY).asString() ?: ""
            else -> ""
        }
    )
} catch (exception: Exception) { null }
