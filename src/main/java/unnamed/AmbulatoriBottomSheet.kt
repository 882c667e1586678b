/*
 * Shows one person's clinics in a bottom sheet: the toolbar carries the name and the non-blank
 * parts of asl and categoria, and a pager holds one text page per clinic. TabLayoutMediator links
 * the tab strip to the pager, so the tab labels and the pages both come from the same ambulatori
 * list, matched by position. The private PageAdapter turns each clinic into plain text with
 * describe, which builds the page again on every bind.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textview.MaterialTextView
import it.dorveto.rlgeoapp.data.dto.AmbulatorioDto
import it.dorveto.rlgeoapp.data.dto.FasciaOraria
import it.dorveto.rlgeoapp.databinding.FragmentAmbulatoriBottomSheetBinding

/**
 * The clinics of one doctor from the medic search, one tab each: address, contacts and the opening
 * hours of each weekday.
 */
class AmbulatoriBottomSheet(
    private val ambulatori: List<AmbulatorioDto> = emptyList(),
    private val nome: String = "",
    private val cognome: String = "",
    private val asl: String = "",
    private val categoria: String = ""
) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentAmbulatoriBottomSheetBinding.inflate(inflater, container, false)
        binding.infoWindowContentToolbar.title = "$nome $cognome"
        // Blank parts are dropped before joining: asl "A" with categoria "B" gives "A - B", asl
        // "A" with a blank categoria gives just "A", and two blanks leave the subtitle empty.
        binding.infoWindowContentToolbar.subtitle = listOf(asl, categoria).filter { it.isNotBlank() }.joinToString(" - ")
        binding.infoWindowContentViewpager.adapter = PageAdapter(ambulatori)
        // A tab shows the clinic's comune, or its 1-based position when that is blank, so a second
        // clinic with no comune is labelled "2"; no tab appears until attach() runs.
        TabLayoutMediator(binding.infoWindowContentTabLayout, binding.infoWindowContentViewpager) { tab, position ->
            tab.text = ambulatori[position].comune.ifBlank { (position + 1).toString() }
        }.attach()
        return binding.root
    }

    private class PageAdapter(private val items: List<AmbulatorioDto>) : RecyclerView.Adapter<PageAdapter.PageHolder>() {

        /**
         * The text view itself is the item view, so each page has no layout of its own.
         */
        class PageHolder(val text: MaterialTextView) : RecyclerView.ViewHolder(text)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageHolder(
            MaterialTextView(parent.context).apply {
                /**
                 * The pager needs each page to fill it: ViewPager2 throws when a page does not
                 * match its parent.
                 */
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                /**
                 * Converts 16 dp to pixels: at a density of 2.0 this is 32 px on every side.
                 */
                val padding = (16 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
            }
        )

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            holder.text.text = describe(items[position])
        }

        /**
         * One page, and so one tab, for each clinic.
         */
        override fun getItemCount() = items.size

        /**
         * Lists the address line, email, both phones and tipoStudio, then the weekday lines, one
         * per line, dropping every null or blank entry. The address is trimmed of spaces and
         * commas at both ends, so an empty address, cap and comune gives ", " plus a space, which
         * trims to nothing and is dropped, while only a comune "X" gives "X".
         */
        private fun describe(ambulatorio: AmbulatorioDto): String = with(ambulatorio) {
            val days = with(orari) {
                // Only Monday to Friday are read, each with a morning and an afternoon range. A
                // day with both ranges null gets no line. With ranges 08:00-12:00 and 15:00-18:00,
                // the line is "Lunedì: 08:00-12:00, 15:00-18:00", and with only the morning range
                // it is "Lunedì: 08:00-12:00".
                listOf(
                    "Lunedì" to listOf(lunediMattina, lunediPomeriggio),
                    "Martedì" to listOf(martediMattina, martediPomeriggio),
                    "Mercoledì" to listOf(mercolediMattina, mercolediPomeriggio),
                    "Giovedì" to listOf(giovediMattina, giovediPomeriggio),
                    "Venerdì" to listOf(venerdiMattina, venerdiPomeriggio)
                )
            }.mapNotNull { (day, ranges) ->
                ranges.filterNotNull().takeIf { it.isNotEmpty() }
                    ?.joinToString(", ") { range: FasciaOraria -> "${range.inizio}-${range.fine}" }
                    ?.let { "$day: $it" }
            }
            (listOf("$indirizzo, $cap $comune".trim(' ', ','), email, telefono1, telefono2, tipoStudio) + days)
                .filterNot { it.isNullOrBlank() }
                .joinToString("\n")
        }
    }
}
