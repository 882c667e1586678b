/*
 * Shows the stored notifications for one topic as a list, with a localized title and an
 * empty-state text. The topic comes in through the constructor, which newInstance also uses.
 * onCreateView inflates the layout and maps the topic to a string resource. It then collects the
 * DAO's getByTopic flow on the IO dispatcher and switches to Main for each emission. There it
 * either installs a fresh adapter or shows the "no notifications" text.
 */
package it.dorveto.rlgeoapp.presentation.notifiche

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textview.MaterialTextView

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.presentation.MainActivity
import it.dorveto.rlgeoapp.presentation.common.BaseFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A fragment representing a list of notifications for a topic.
 */
class NotificaFragment(private val topic: String = "") : BaseFragment() {

    private var columnCount = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.notifica_item_list, container, false)
        val list = view.findViewById<RecyclerView>(R.id.listaNotifiche)
        val nessunaNotifica= view.findViewById<MaterialTextView>(R.id.nessuna_notifica)
        val title=view.findViewById<TextView>(R.id.notifiche_title)
        // A topic outside these three, including the default empty string, leaves the title blank.
        title.text=when(topic){
            "Campagne"->{
                view.context.getString(R.string.Campagne)
            }
            "Giubileo_2025"->{
                view.context.getString(R.string.giubileo_2025)
            }
            "Generic"->{
                view.context.getString(R.string.generic)
            }
            else->{
                ""
            }
        }
        val db= AppDatabase.getDatabase(MainActivity.applicationContext())
        // The collection is tied to the view's lifecycle, so it stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // Every emission builds a new adapter from the latest list rather than updating the
            // existing one.
            db.notificationDao().getByTopic(topic).collect {
                withContext(Dispatchers.Main){
                    // On an empty list only the empty-state text is made visible; an adapter set
                    // by an earlier emission is left in place.
                    if(it.isNotEmpty()){
                        nessunaNotifica.visibility=View.GONE
                    list?.let { recyclerView ->
                        with(recyclerView) {
                            // columnCount is 1 here, so a LinearLayoutManager is used; a value
                            // such as 2 would give a two-column grid.
                            layoutManager = when {
                                columnCount <= 1 -> LinearLayoutManager(context)
                                else -> GridLayoutManager(context, columnCount)
                            }
                            adapter = NotificaRecyclerViewAdapter(it)
                        }
                    }
                    }else{
                        nessunaNotifica.visibility=View.VISIBLE
                    }
                }
            }
        }


        return view
    }

    companion object {

        /**
         * TAG is the class's toString, i.e. "class " followed by the fully qualified name.
         */
        val TAG= NotificaFragment::class.java.toString()

        /**
         * Passes the topic straight to the constructor; the fragment keeps no other copy of it.
         */
        @JvmStatic
        fun newInstance(topic:String ): NotificaFragment = NotificaFragment(topic)
    }


}
