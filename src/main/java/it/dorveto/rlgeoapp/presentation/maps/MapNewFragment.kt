/*
 * Hosts one of several map screens chosen by a HomeMenuItem's action. onCreate settles which item
 * applies, taking the constructor argument or else the saved state, and copies it into the
 * activity's intent. onCreateView then sets the header icon and title and places the matching map
 * fragment in the mappa container through the child fragment manager. onSaveInstanceState writes
 * the item back under the same key onCreate reads, so the choice survives recreation, and the
 * binding is held from onCreateView until onDestroy.
 */
package it.dorveto.rlgeoapp.presentation.maps

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentMapsNewBinding
import it.dorveto.rlgeoapp.domain.models.HomeMenuItem
import it.dorveto.rlgeoapp.domain.models.enums.HomeMenuItemType
import it.dorveto.rlgeoapp.presentation.MainActivity
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import it.dorveto.rlgeoapp.presentation.home.MapsFragment
import it.dorveto.rlgeoapp.presentation.maps.drugstore.DrugStoreFragment
import it.dorveto.rlgeoapp.presentation.maps.emergencyhospital.EmergencyHospitalFragment
import it.dorveto.rlgeoapp.presentation.maps.healthhouse.HealthHousesFragment
import it.dorveto.rlgeoapp.presentation.maps.pediatric.PediatricCareCentersFragment
import it.dorveto.rlgeoapp.presentation.maps.primarycare.PrimaryCareCentersFragment
import javax.crypto.Cipher
import net.openid.appauth.AuthState

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor the
 * system can use when restoring the fragment; in that case homeMenuItem starts null.
 */
class MapNewFragment(private var homeMenuItem: HomeMenuItem? = null) :
    BaseProtectedFragment() {

    /**
     * Public and nullable: it is null before onCreateView and after onDestroy.
     */
    var binding: FragmentMapsNewBinding? = null

    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        // Nothing to do here
    }

    /**
     * Left empty, so this base-class callback has no effect here.
     */
    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment recreated by the system gets its menu item back from the saved state.
        homeMenuItem = homeMenuItem ?: savedInstanceState?.getParcelable(MAP_TYPE_BUNDLE_KEY)
        // Stores the chosen item on the activity's intent under map_type, only when
        // MainActivity.instance and its intent are non-null.
        MainActivity.instance?.intent?.putExtra(MAP_TYPE_EXTRA_KEY, homeMenuItem)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMapsNewBinding.inflate(inflater, container, false)

        binding?.apply {
            // info starts hidden for every case, and only the PRONTO_SOCCORSO_INFO branch makes it
            // visible.
            info.visibility = View.GONE
            // A null item or an action with no branch falls to else: no map fragment is added, and
            // the icon and title keep what the layout gives them.
            when (homeMenuItem?.action) {
                HomeMenuItemType.MAP_DRUG_STORE -> {
                    icona.setImageResource(R.drawable.ic_farmacie)
                    title.text = getString(R.string.trova_farmacia)
                    // Unlike the other branches, the drug store screen is created without a
                    // reference to this fragment.
                    childFragmentManager.beginTransaction()
                        .replace(R.id.mappa, DrugStoreFragment.newInstance(), DrugStoreFragment.TAG)
                        .commit()

                }
                HomeMenuItemType.MAP_HEALTH_HOUSE -> {
                    icona.setImageResource(R.drawable.ic_case_salute)
                    title.text = getString(R.string.trova_case_della_salute)
                    info.visibility = View.GONE
                    // The map screens are swapped through this fragment's own manager, so each
                    // replace removes whatever it held in the mappa container, and the map goes
                    // with this fragment.
                    childFragmentManager.beginTransaction()
                        .replace(
                            R.id.mappa,
                            HealthHousesFragment.newInstance(this@MapNewFragment),
                            HealthHousesFragment.TAG
                        )
                        .commit()
                }
                HomeMenuItemType.MAP_PEDIATRIC_CARE_CENTER -> {
                    icona.setImageResource(R.drawable.ic_ambu_pediatrici)
                    title.text = getString(R.string.pop_type_pediatric)
                    info.visibility = View.GONE
                    childFragmentManager.beginTransaction()
                        .replace(
                            R.id.mappa,
                            PediatricCareCentersFragment.newInstance(this@MapNewFragment),
                            PediatricCareCentersFragment.TAG
                        )
                        .commit()
                }
                HomeMenuItemType.PRONTO_SOCCORSO_INFO -> {
                    icona.setImageResource(R.drawable.ic_ps)
                    title.text = getString(R.string.trova_pronto_soccorso)
                    info.visibility = View.VISIBLE
                    childFragmentManager.beginTransaction()
                        .replace(
                            R.id.mappa,
                            EmergencyHospitalFragment.newInstance(this@MapNewFragment),
                            EmergencyHospitalFragment.TAG
                        )
                        .commit()
                }
                HomeMenuItemType.MAP_PRIMARY_CARE_CENTER -> {
                    icona.setImageResource(R.drawable.ic_ambulatori)
                    title.text = getString(R.string.trova_ambulatorio)
                    info.visibility = View.GONE
                    childFragmentManager.beginTransaction()
                        .replace(
                            R.id.mappa,
                            PrimaryCareCentersFragment.newInstance(this@MapNewFragment),
                            PrimaryCareCentersFragment.TAG
                        )
                        .commit()
                }
                else -> {}
            }
        }

        // binding was assigned just above, so this returns the inflated root.
        return binding?.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the key onCreate reads back, so a recreated fragment shows the same map.
        outState.putParcelable(MAP_TYPE_BUNDLE_KEY, homeMenuItem)
    }

    override fun onDestroy() {
        // Drops the reference to the views once the fragment itself is destroyed.
        binding = null
        super.onDestroy()
    }

    companion object {
        private const val MAP_TYPE_EXTRA_KEY = "map_type"
        private const val MAP_TYPE_BUNDLE_KEY = "map_type"
        val TAG: String = MapsFragment::class.java.toString()

        /**
         * Goes straight to the constructor, so the item is held in a field and is not placed in
         * the fragment's arguments.
         */
        fun newInstance(homeMenuItem: HomeMenuItem): MapNewFragment {
            return MapNewFragment(homeMenuItem)
        }
    }

}
