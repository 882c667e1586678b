/*
 * Patient response callback that discards every response, success or error alike, and returns
 * Unit.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Patient
import it.dorveto.rlgeoapp.domain.models.Response

private object ResponseIgnorer : (Response<Patient, CupErrorResponse>) -> Unit {
    override fun invoke(response: Response<Patient, CupErrorResponse>) = Unit
}
