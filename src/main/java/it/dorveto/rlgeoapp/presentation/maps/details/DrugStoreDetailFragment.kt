/*
 * Shows a drug store's details as a short vertical list of its services. The store arrives as a
 * parcelable, either in the arguments set by newInstance or, failing that, in the saved state. Its
 * two boolean flags become YES/NO values of two private enums, which supply each row's icon and
 * localized label. The adapter hands each enum to the view holder, which branches on its type. The
 * view binding exists only between onViewCreated and onDestroyView, and the store is written back
 * to the saved state so it can be read again when the fragment is recreated.
 */
package it.dorveto.rlgeoapp.presentation.maps.details

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.DrugStoreServiceItemBinding
import it.dorveto.rlgeoapp.databinding.FragmentDrugStoreDetailBinding
import it.dorveto.rlgeoapp.domain.models.DrugStore
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import javax.crypto.Cipher
import net.openid.appauth.AuthState

class DrugStoreDetailFragment : BaseProtectedFragment(R.layout.fragment_drug_store_detail) {

    /**
     * Assigned in onViewCreated and cleared in onDestroyView, so it is null whenever the fragment
     * has no view; every use goes through a safe call for that reason.
     */
    private var binding: FragmentDrugStoreDetailBinding? = null
    /**
     * Arguments win over saved state; the saved state is read only when the arguments are missing
     * or lack the key.
     */
    private var drugStore: DrugStore? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentDrugStoreDetailBinding.bind(view)

        /** Save the received argument. */
        drugStore = arguments?.getParcelable(DRUG_STORE_BUNDLE_KEY) ?: savedInstanceState?.getParcelable(
            DRUG_STORE_BUNDLE_KEY)
        // If no store is found, the list gets neither a layout manager nor an adapter and shows
        // nothing. Each flag yields exactly one entry, so there are always two rows: defibrillator
        // = true and night = false gives [Defibrillator.YES, NightService.NO].
        drugStore?.let {
            /** Set the services offered by the Drug store. */
            val servicesList = listOfNotNull(
                if(it.defibrillator) Defibrillator.YES else Defibrillator.NO,
                if(it.night) NightService.YES else NightService.NO)

            /** Setup the list with a new adapter. */
            binding?.drugStoreServices?.run {
                layoutManager = LinearLayoutManager(context)
                // A new adapter is built on every view creation, from the list computed just
                // above.
                adapter = DrugStoreServicesAdapter(servicesList)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        /** Save the received argument. */
        drugStore?.let {
            // Uses the same key as the arguments, so onViewCreated can read the store from either
            // bundle.
            outState.putParcelable(DRUG_STORE_BUNDLE_KEY, it)
        }
    }

    override fun onDestroyView() {
        // Dropping the binding before super releases the reference to the view hierarchy that is
        // being torn down.
        binding = null
        super.onDestroyView()
    }

    /**
     * Typed as List<Enum<*>> so that both enum kinds can share one list; the view holder tells
     * them apart at bind time.
     */
    inner class DrugStoreServicesAdapter(private val services: List<Enum<*>>) : RecyclerView.Adapter<DrugStoreServicesViewHolder>(){
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrugStoreServicesViewHolder =
            DrugStoreServicesViewHolder(DrugStoreServiceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: DrugStoreServicesViewHolder, position: Int) { holder.bind(services[position]) }

        override fun getItemCount(): Int = services.size
    }

    inner class DrugStoreServicesViewHolder(private val itemBinding: DrugStoreServiceItemBinding) : RecyclerView.ViewHolder(itemBinding.root){
        fun bind(service: Enum<*>) {
            with(itemBinding) {
                // The when has no else branch, so an enum of any other type leaves the row as
                // inflated, or as it was last bound if the holder is recycled.
                when (service) {
                    is Defibrillator ->{
                        drugStoreServiceItemIcon.setImageResource(service.getIcon())
                        drugStoreServiceItemName.text = service.toString(drugStoreServiceItemName.context)
                    }
                    is NightService -> {
                        drugStoreServiceItemIcon.setImageResource(service.getIcon())
                        drugStoreServiceItemName.text = service.toString(drugStoreServiceItemName.context)
                    }
                }
            }
        }
    }

    private enum class Defibrillator{
        YES,
        NO;

        @DrawableRes
        fun getIcon(): Int = when(this){
            YES -> R.drawable.ic_drug_store_defibrillator_available
            NO -> R.drawable.ic_drug_store_defibrillator_not_available
        }

        /**
         * This is an overload that takes a Context, not an override of Enum.toString(), so plain
         * string conversion still yields "YES" or "NO".
         */
        fun toString(context: Context): String = when(this){
            YES -> context.getString(R.string.drug_store_defibrillator_available)
            NO -> context.getString(R.string.drug_store_defibrillator_not_available)
        }
    }

    private enum class NightService{
        YES,
        NO;

        @DrawableRes
        fun getIcon(): Int = when(this){
            YES -> R.drawable.ic_drug_store_night_available
            NO -> R.drawable.ic_drug_store_night_not_available
        }

        fun toString(context: Context): String = when(this){
            YES -> context.getString(R.string.drug_store_night_available)
            NO -> context.getString(R.string.drug_store_night_not_available)
        }
    }

    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {}

    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {}

    companion object{
        /**
         * The single key used both for the arguments and for the saved state.
         */
        private const val DRUG_STORE_BUNDLE_KEY = "drug_store"
        private const val DRUG_STORE_EXTRA_KEY = DRUG_STORE_BUNDLE_KEY

        @JvmStatic
        fun newInstance(drugStore: DrugStore): DrugStoreDetailFragment = DrugStoreDetailFragment().apply {
            arguments = Bundle().apply {
                putParcelable(DRUG_STORE_BUNDLE_KEY, drugStore)
            }
        }
    }
}
