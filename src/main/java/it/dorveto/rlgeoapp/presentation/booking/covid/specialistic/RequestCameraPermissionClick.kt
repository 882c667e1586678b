/*
 * Dialog click listener that asks the system for the camera permission; the answer returns to the
 * activity's onRequestPermissionsResult tagged with its CAMERA_PERMISSION_REQUEST_CODE.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import android.Manifest
import android.content.DialogInterface

import androidx.core.app.ActivityCompat

internal class RequestCameraPermissionClick (private val activity: SpecialisticAppointmentActivity): (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), activity.CAMERA_PERMISSION_REQUEST_CODE)
    }
}
