/*
 * Lists the services offered by one DriveIn as rows of icon and name. The DriveIn comes as a
 * Parcelable from the arguments set in newInstance or from the saved-state bundle, and
 * onSaveInstanceState writes it back. Its four service enums are stripped of UNKNOWN values and
 * handed to DriveInServicesAdapter, whose view holder picks icon and label by each enum's concrete
 * type. The binding is attached to the view passed to onViewCreated and released in onDestroyView.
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
import it.dorveto.rlgeoapp.databinding.DriveInServiceItemBinding
import it.dorveto.rlgeoapp.databinding.FragmentDriveInDetailBinding
import it.dorveto.rlgeoapp.domain.models.DriveIn
import it.dorveto.rlgeoapp.domain.models.enums.AccessType
import it.dorveto.rlgeoapp.domain.models.enums.BookingType
import it.dorveto.rlgeoapp.domain.models.enums.PopType
import it.dorveto.rlgeoapp.domain.models.enums.TamponType
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import javax.crypto.Cipher
import net.openid.appauth.AuthState

class DriveInDetailFragment : BaseProtectedFragment(R.layout.fragment_drive_in_detail) {

    private var binding: FragmentDriveInDetailBinding? = null

    private var driveIn: DriveIn? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // bind attaches to the already inflated view instead of inflating a new one.
        binding = FragmentDriveInDetailBinding.bind(view)

        // getParcelable returns null for a missing key, so an absent argument falls through to the
        // saved bundle.
        driveIn = arguments?.getParcelable(DRIVE_IN_BUNDLE_KEY)
            ?: savedInstanceState?.getParcelable(DRIVE_IN_EXTRA_KEY)

        driveIn?.let {

            // Row order is fixed as access, pop, tampon, booking. If only popType is UNKNOWN, the
            // list holds three entries, and an all-UNKNOWN DriveIn gives an empty list and no
            // rows.
            val services = listOfNotNull(
                it.accessType.takeUnless { it == AccessType.UNKNOWN },
                it.popType.takeUnless { it == PopType.UNKNOWN },
                it.tamponType.takeUnless { it == TamponType.UNKNOWN },
                it.bookingType.takeUnless { it == BookingType.UNKNOWN }
            )

            binding?.driveInServices?.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = DriveInServicesAdapter(services)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the same string as the argument key, and restoring still reads the
        // arguments first.
        driveIn?.let { outState.putParcelable(DRIVE_IN_EXTRA_KEY, it) }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * These BaseProtectedFragment hooks do nothing in this screen.
     */
    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {}

    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {}

    /**
     * Typed as List<Enum<*>> so the four enum types can share one adapter, and the adapter itself
     * never modifies the list.
     */
    inner class DriveInServicesAdapter(private val services: List<Enum<*>>) :
        RecyclerView.Adapter<DriveInServicesViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DriveInServicesViewHolder(
            DriveInServiceItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

        /**
         * position indexes the list directly and is valid from 0 until getItemCount().
         */
        override fun onBindViewHolder(holder: DriveInServicesViewHolder, position: Int) =
            holder.bind(services[position])

        override fun getItemCount(): Int = services.size
    }

    inner class DriveInServicesViewHolder(private val itemBinding: DriveInServiceItemBinding) :

        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(service: Enum<*>) {
            // getIcon and toString(context) are called on each concrete enum type, so each type
            // needs its own branch. An enum of any other type matches none of them and leaves the
            // row's views unchanged.
            when (service) {
                is AccessType -> {
                    itemBinding.driveInServiceItemIcon.setImageResource(service.getIcon())
                    itemBinding.driveInServiceItemName.text = service.toString(itemBinding.driveInServiceItemName.context)
                }

                is TamponType -> {
                    itemBinding.driveInServiceItemIcon.setImageResource(service.getIcon())
                    itemBinding.driveInServiceItemName.text = service.toString(itemBinding.driveInServiceItemName.context)
                }

                is BookingType -> {
                    itemBinding.driveInServiceItemIcon.setImageResource(service.getIcon())
                    itemBinding.driveInServiceItemName.text = service.toString(itemBinding.driveInServiceItemName.context)
                }

                is PopType -> {
                    itemBinding.driveInServiceItemIcon.setImageResource(service.getIcon())
                    itemBinding.driveInServiceItemName.text = service.toString(itemBinding.driveInServiceItemName.context)
                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(driveIn: DriveIn) = DriveInDetailFragment().apply {
            Bundle().also {
                it.putParcelable(DRIVE_IN_BUNDLE_KEY, driveIn)
                arguments = it
            }
        }

        private const val DRIVE_IN_BUNDLE_KEY: String = "drive_in"
        private const val DRIVE_IN_EXTRA_KEY: String = "drive_in"
    }
}
