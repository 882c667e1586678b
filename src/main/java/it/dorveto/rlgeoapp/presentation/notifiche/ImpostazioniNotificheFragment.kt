/*
 * Settings screen for notification topics. On view creation it loads the stored subscribed topic
 * names from private SharedPreferences, then builds a list of three fixed topics whose adapter
 * receives this fragment, and enables the save button.
 */
package it.dorveto.rlgeoapp.presentation.notifiche

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import it.dorveto.rlgeoapp.databinding.FragmentImpostazioniNotificheBinding
import it.dorveto.rlgeoapp.presentation.common.BaseFragment

class ImpostazioniNotificheFragment : BaseFragment() {
    /**
     * These fields are public and mutable; the fragment itself is passed to the list adapter, so
     * code that holds it can read and change them.
     */
    var selected: MutableList<String> = mutableListOf()
    var binding: FragmentImpostazioniNotificheBinding? = null
    var topicsPreferences: SharedPreferences? = null
    var subscribedTopics: List<String>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


//ONCREATE RECYCLERVIEW
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        topicsPreferences = context?.getSharedPreferences(
            "subscribedTopics", Context.MODE_PRIVATE)
        // Read before the adapter is built, so subscribedTopics is already filled when the list
        // exists; without a context or a stored set it becomes an empty list.
        subscribedTopics = topicsPreferences?.getStringSet(
            "subscribedTopics", emptySet())?.toList() ?: listOf()
        binding = FragmentImpostazioniNotificheBinding.inflate(inflater).apply {
            with(listaTopics) {
                adapter = ImpostazioniNotificheListaTopicsAdapter(listOf("Generic", "Giubileo_2025", "Campagne"), this@ImpostazioniNotificheFragment)
                layoutManager = LinearLayoutManager(this.context)
            }

            with(salva) {
                isEnabled = true
                isClickable = true
            }
        }

        return binding?.root?.rootView
    }


    companion object {
        val TAG = ImpostazioniNotificheFragment::class.java.toString()
        @JvmStatic
        fun newInstance() = ImpostazioniNotificheFragment()





    }



}
