/*
 * Holds one health document's identifiers, display name, date and type code as a Parcelable value,
 * so it can be passed between Android components in a Bundle or Intent. The private enum lists the
 * document type codes the model recognises, and getIcon compares the record's code against them by
 * suffix to choose a drawable resource. A code that matches none of the listed values, including
 * an empty one, falls through to the final branch.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcelable
import it.dorveto.rlgeoapp.R
import kotlinx.parcelize.Parcelize
import java.util.Calendar

/**
 * Parcelize generates the parcel writing and the CREATOR from the primary constructor, so every
 * constructor property, date included, is part of the parcelled state, while a property declared
 * in the class body would not be.
 */
@Parcelize
data class HealthRecord(
    val id: String,
    val authorityId: String,
    val repositoryId: String,
    val name: String,
    val date: Calendar,
    val code: String
) : Parcelable {
    /**
     * Each entry pairs a constant with the code string it is matched against, and being private it
     * is reachable only from members of this class such as getIcon.
     */
    private enum class KnownDocumentIds(val value: String) {
        PRESCRIZIONE_FARM("57833-6"),
        PROFILO_SANITARIO_SIN("60591-5"),
        REFERTO_LABORATORIO("11502-2"),
        PRESCRIZIONE_APPAR_MED("57829-4"),
        LETTERA_DIM_OSP("34105-7"),
        VERBALE_PRONTO_SOCC("59258-4"),
        REFERTO_RADIOLOGIA("68604-8"),
        REFERTO_ANATOMIA_PAT("11526-1"),
        REGISTRAZIONE_CONSENSO("59284-0"),
        CERTIFICATO_MALATTIA("28653-4"),
        PRESCRIZIONE_SPEC("57832-8"),
        EROGAZIONE_FARM("29304-3"),
        REFERTO_SPECIALISTICO("11488-4"),
        ESENZIONE_DA_REDDITO("57827-8"),
        REFERTO_AMBULATORIALE("83798-9"),
        EROGAZIONE_SPEC("81223-0"),
        PROMEMORIA_PREN_CUP("86530-3"),
        PROMEMORIA_PREN_CUP_OLD("28636-9"),
        ANNULLAMENTO("11506-3"),
        REFERTO_GENERICO("47045-0"),
        EMERGENCY_DATA_SET("60592-3"),
        RICHIESTA_DI_RICOVERO("57830-2"),
        RICHIESTA_TRASPORTO("57834-4"),
        VACCINAZIONI("11369-6"),
        SCHEDA_PAZIENTE_118("78341-5"),
        CERTIFICATO_VACCINALE("82593-5"),
        SCHEDA_VACCINALE("87273-9"),
        GREEN_PASS("97500-3");
    }
    // Every document type currently maps to the same drawable
    fun getIcon(): Int {
        // Branches are tried top to bottom and the first suffix match wins, so because endsWith is
        // used a code such as "x^57833-6" matches PRESCRIZIONE_FARM just as the bare "57833-6"
        // does.
        return when {
            code.endsWith(KnownDocumentIds.PRESCRIZIONE_FARM.value) ->
                R.drawable.ic_single_document

            code.endsWith(KnownDocumentIds.PRESCRIZIONE_APPAR_MED.value) ->
                R.drawable.ic_single_document

            code.endsWith(KnownDocumentIds.PRESCRIZIONE_SPEC.value) ->
                R.drawable.ic_single_document

            code.endsWith(KnownDocumentIds.REFERTO_LABORATORIO.value) ->
                R.drawable.ic_single_document

            code.endsWith(KnownDocumentIds.REFERTO_RADIOLOGIA.value) ->
                R.drawable.ic_single_document

            code.endsWith(KnownDocumentIds.REFERTO_SPECIALISTICO.value) ->
                R.drawable.ic_single_document

            code.endsWith(KnownDocumentIds.REFERTO_AMBULATORIALE.value) ->
                R.drawable.ic_single_document

            code.endsWith(KnownDocumentIds.REFERTO_GENERICO.value) ->
                R.drawable.ic_single_document

            code.endsWith(KnownDocumentIds.REFERTO_ANATOMIA_PAT.value) ->
                R.drawable.ic_single_document

            code.endsWith(KnownDocumentIds.VERBALE_PRONTO_SOCC.value) ->
                R.drawable.ic_single_document

            code.endsWith(KnownDocumentIds.SCHEDA_PAZIENTE_118.value) ->
                R.drawable.ic_single_document

            code.endsWith(KnownDocumentIds.CERTIFICATO_MALATTIA.value) ->
                R.drawable.ic_single_document

            code.endsWith(KnownDocumentIds.ESENZIONE_DA_REDDITO.value) ->
                R.drawable.ic_single_document

            code.endsWith(KnownDocumentIds.VACCINAZIONI.value) ->
                R.drawable.ic_single_document

            code.endsWith(KnownDocumentIds.SCHEDA_VACCINALE.value) ->
                R.drawable.ic_single_document

            code.endsWith(KnownDocumentIds.CERTIFICATO_VACCINALE.value) ->
                R.drawable.ic_single_document

            code.endsWith(KnownDocumentIds.GREEN_PASS.value) ->
                R.drawable.ic_single_document

            else -> R.drawable.ic_single_document
        }
    }
}
