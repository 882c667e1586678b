/*
 * Shows an emergency hospital's patient queues, one row per queue. The hospital comes from the
 * arguments set by newInstance, or else from the saved state. Each non-null queue detail becomes a
 * row with a title and per-color patient counts. The title is chosen by checking which of the
 * hospital's own queue objects the row holds, not by the row's position. The binding is held only
 * while the view exists, and the hospital is saved so it can be read back when the fragment is
 * recreated.
 */
package it.dorveto.rlgeoapp.presentation.maps.details

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.EmergencyHospitalQueueItemBinding
import it.dorveto.rlgeoapp.databinding.FragmentEmergencyHospitalDetailBinding
import it.dorveto.rlgeoapp.domain.models.EmergencyHospital
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import javax.crypto.Cipher
import net.openid.appauth.AuthState

class EmergencyHospitalDetailFragment : BaseProtectedFragment(R.layout.fragment_emergency_hospital_detail) {

    /**
     * Null outside the view's lifetime; it is cleared in onDestroyView.
     */
    private var binding: FragmentEmergencyHospitalDetailBinding? = null
    private var emergencyHospital: EmergencyHospital? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentEmergencyHospitalDetailBinding.bind(view)

        /** Save the received argument. */
        emergencyHospital = arguments?.getParcelable(EMERGENCY_HOSPITAL_BUNDLE_KEY) ?: savedInstanceState?.getParcelable(
            EMERGENCY_HOSPITAL_BUNDLE_KEY)
        // listOfNotNull drops missing queues. If only waitingDetails and inObservationDetails are
        // set, the list has two rows, and their titles still match because titles come from object
        // identity rather than position.
        emergencyHospital?.run {
            /** Set the patient queues of the emergency hospital. */
            val servicesList = listOfNotNull(waitingDetails, inTreatmentDetails, inObservationDetails)

            /** Setup the list with a new adapter. */
            binding?.queueList?.run {
                layoutManager = LinearLayoutManager(context)
                // The adapter keeps its own list, but the view holder also reads emergencyHospital
                // from the enclosing fragment when it picks titles.
                adapter = EmergencyHospitalServicesAdapter(servicesList)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        /** Save the received argument. */
        emergencyHospital?.let { outState.putParcelable(EMERGENCY_HOSPITAL_BUNDLE_KEY, it) }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    inner class EmergencyHospitalServicesAdapter(private val queues: List<EmergencyHospital.StatusDetails>) : RecyclerView.Adapter<EmergencyHospitalViewHolder>(){

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmergencyHospitalViewHolder =
            EmergencyHospitalViewHolder(EmergencyHospitalQueueItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        /**
         * Passes each queue in list order to the view holder.
         */
        override fun onBindViewHolder(holder: EmergencyHospitalViewHolder, position: Int) { holder.bind(queues[position], position) }

        override fun getItemCount(): Int = queues.size
    }

    inner class EmergencyHospitalViewHolder(private val itemBinding: EmergencyHospitalQueueItemBinding) : RecyclerView.ViewHolder(itemBinding.root){
        fun bind(queue: EmergencyHospital.StatusDetails, position: Int) {
            with(itemBinding) {
                // The title comes from which of the hospital's queues this row shows;
                // any other queue gets an empty title.
                title.text = when {
                    // The === check is reference identity: only the exact objects held by
                    // emergencyHospital match, and an equal but distinct object falls to the empty
                    // title.
                    queue === emergencyHospital?.waitingDetails -> getString(R.string.emergency_hospital_waiting_patient)
                    queue === emergencyHospital?.inTreatmentDetails -> getString(R.string.emergency_hospital_in_treatment_patient)
                    queue === emergencyHospital?.inObservationDetails -> getString(R.string.emergency_hospital_in_observation_patient)
                    else -> ""
                }
                // Each count is shown as its plain decimal string.
                labelWhite.text = queue.white.toString()
                labelGreen.text = queue.green.toString()
                labelBlue.text = queue.blue.toString()
                labelYellow.text = queue.orange.toString()
                labelRed.text = queue.red.toString()
            }
        }
    }

    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {}

    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {}

    companion object{
        /**
         * Shared by the arguments and the saved state, so either bundle can supply the hospital.
         */
        private const val EMERGENCY_HOSPITAL_BUNDLE_KEY = "emergency_hospital"
        private const val EMERGENCY_HOSPITAL_EXTRA_KEY = EMERGENCY_HOSPITAL_BUNDLE_KEY

        @JvmStatic
        fun newInstance(emergencyHospital: EmergencyHospital): EmergencyHospitalDetailFragment = EmergencyHospitalDetailFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EMERGENCY_HOSPITAL_BUNDLE_KEY, emergencyHospital)
            }
        }
    }
}
