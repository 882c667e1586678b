/*
 * Shows the notification topics the user is subscribed to, as a list, and opens other screens from
 * it. onCreateView inflates the layout and sets the title from the constructor's LocalizedText. It
 * then reads the saved topic names from shared preferences and strips their language suffixes on
 * an IO coroutine. Back on the main thread it installs the layout manager and adapter. A tap on a
 * topic or on the link replaces the navHostFragment content and pushes the transaction onto the
 * back stack under TAG.
 */
package it.dorveto.rlgeoapp.presentation.notifiche

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.LocalizedText
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A fragment representing a list of Items.
 * Use the [TopicFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class TopicFragment(private val titolo: LocalizedText? = null) : Fragment() {

    private var columnCount = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_topic_list, container, false)
        val topicRV = view.findViewById<RecyclerView>(R.id.topicList)
        val titoloTxt = view.findViewById<TextView>(R.id.topics_title)
        val link = view.findViewById<TextView>(R.id.link)
        titoloTxt.text = titolo?.localizedText ?: ""
        AppDatabase.getDatabase(requireContext())

        link.setSafeOnClickListener {
            parentFragmentManager
                .beginTransaction()
                .replace(
                    R.id.navHostFragment, ImpostazioniNotificheFragment.newInstance(),
                    ImpostazioniNotificheFragment.TAG
                )
                .addToBackStack(TAG)
                .commit()
        }

        val sharedPref = view.context.getSharedPreferences("subscribedTopics", Context.MODE_PRIVATE)
        // A missing key yields the empty default, so the list ends up empty rather than null.
        val topics = sharedPref.getStringSet("subscribedTopics", emptySet())
        val arrayTopic = topics?.toTypedArray()

        // The suffixes are removed in sequence, so "a-en-it" becomes "a-en" and then "a".
        CoroutineScope(Dispatchers.IO).launch {
            // Strip the language suffix from each subscribed topic name
            val topicTranslated = arrayTopic?.map { item ->
                item.removeSuffix("-it").removeSuffix("-en").removeSuffix("-es")
            } ?: emptyList()

            // Views may only be changed on the main thread, so the adapter is set here.
            withContext(Dispatchers.Main) {
                topicRV?.let {
                    it.layoutManager = when {
                        columnCount <= 1 -> LinearLayoutManager(it.context)
                        else -> GridLayoutManager(it.context, columnCount)
                    }
                    val adapter = TopicRecyclerViewAdapter(topicTranslated) { item ->
                        onTopicSelected(item)
                    }
                    it.adapter = adapter

                }
            }
        }

        return view
    }

    private fun onTopicSelected(item: TopicItem) {
        parentFragmentManager.beginTransaction()
            .replace(R.id.navHostFragment, NotificaFragment.newInstance(item.title ?: ""), NotificaFragment.TAG)
            .addToBackStack(TAG)
            .commit()
    }

    companion object {
        val TAG = TopicFragment::class.java.toString()

        @JvmStatic
        fun newInstance(titolo: LocalizedText?) = TopicFragment(titolo = titolo)
    }
}
