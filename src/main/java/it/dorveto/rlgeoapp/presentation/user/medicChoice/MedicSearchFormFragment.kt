/*
 * Shows a doctor search form with two dropdowns (ASL and doctor type) and text fields for
 * postcode, first name and surname. Pressing search turns the dropdown labels into codes and
 * builds a RicercaMedicoRequest for results 0 to 20. Text fields that are blank become null. The
 * request is logged, stored in the delegate's shared state and followed by a push of
 * MedicSearchListFragment. The lateinit views are bound in onViewCreated, so setupSpinners and
 * setupListeners must run after that binding.
 */
package it.dorveto.rlgeoapp.presentation.user.medicChoice

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.RicercaMedicoRequest
import it.dorveto.rlgeoapp.presentation.controllo_flusso.FrammentoDiFlusso

class MedicSearchFormFragment : FrammentoDiFlusso() {

  // View references
  private lateinit var spinnerAsl: AutoCompleteTextView
  private lateinit var editCap: EditText
  private lateinit var spinnerTipoMedico: AutoCompleteTextView
  private lateinit var editNome: EditText
  private lateinit var editCognome: EditText
  private lateinit var buttonCerca: Button
  private lateinit var buttonReset: Button

  private var cfRichiedente = ""
  private var cfAssistto = ""

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(R.layout.fragment_medic_search_form, container, false)

    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Initialize views
    spinnerAsl = view.findViewById(R.id.spinnerAsl)
    editCap = view.findViewById(R.id.editCap)
    spinnerTipoMedico = view.findViewById(R.id.spinnerTipoMedico)
    editNome = view.findViewById(R.id.editNome)
    editCognome = view.findViewById(R.id.editCognome)
    buttonCerca = view.findViewById(R.id.buttonCerca)
    buttonReset = view.findViewById(R.id.buttonReset)

    // Setup spinners using AutoCompleteTextView
    setupSpinners()
    setupListeners()
  }

  private fun setupSpinners() {
    // ASL Spinner
    val aslList = listOf(
      "Roma 1", "Roma 2", "Roma 3", "Roma 4", "Roma 5", "Roma 6",
      "Frosinone", "Latina", "Rieti", "Viterbo"
    )
    val adapterasl = ArrayAdapter(
      requireContext(),
      android.R.layout.simple_dropdown_item_1line,
      aslList
    )

    // post runs this after the view is attached. setText with filtering off puts back existing
    // text only if it is one of the list entries, without opening the suggestion popup.
    spinnerAsl.post {
      spinnerAsl.setAdapter(adapterasl)
      // Ripristina testo se esiste
      val currentText = spinnerAsl.text.toString()
      if (currentText.isNotBlank() && aslList.contains(currentText)) {
        spinnerAsl.setText(currentText, false)
      }
    }

    // A click shows the whole list, so the user can pick without typing.
    spinnerAsl.setOnClickListener {
      spinnerAsl.showDropDown()
    }

    // Tipo Medico Spinner
    val tipoMedicoList = listOf(
      "Medicina generale", "Pediatra",

      )
    val adaptertipoMedico = ArrayAdapter(
      requireContext(),
      android.R.layout.simple_dropdown_item_1line,
      tipoMedicoList
    )

    // Same deferred adapter setup and text restore as the ASL field, against tipoMedicoList.
    spinnerTipoMedico.post {
      spinnerTipoMedico.setAdapter(adaptertipoMedico)
      val currentText = spinnerTipoMedico.text.toString()
      if (currentText.isNotBlank() && tipoMedicoList.contains(currentText)) {
        spinnerTipoMedico.setText(currentText, false)
      }
    }

    spinnerTipoMedico.setOnClickListener {
      spinnerTipoMedico.showDropDown()
    }
  }

  private fun setupListeners() {
    buttonCerca.setOnClickListener {
      // Dropdown text goes through the code lookups, so an empty or unknown choice sends "" rather
      // than null. For example, "Roma 2" with a blank postcode gives codiceAsl "120202" and cap
      // null.
      val params = RicercaMedicoRequest(
        codiceAsl = getCodiceAsl(spinnerAsl.text.toString()),
        cap = editCap.text.toString().takeIf { it.isNotBlank() },
        tipoMedico = getCodiceCategoria(spinnerTipoMedico.text.toString()),
        nome = editNome.text.toString().takeIf { it.isNotBlank() },
        cognome = editCognome.text.toString().takeIf { it.isNotBlank() },
        inizio = 0,
        fine = 20,
      )

      Log.d("USER", "Parametri: $params")

      navigateToRisultati(params)
    }

    buttonReset.setOnClickListener {
      editCap.text.clear()

      editNome.text.clear()
      editCognome.text.clear()
      // Filtering is off so clearing the text does not trigger the suggestion dropdown.
      spinnerAsl.setText("", false)
      spinnerTipoMedico.setText("", false)
    }
  }

  /**
   * Only exact matches of the labels in aslList map to a code. Typed variants, different case or
   * empty text all return "".
   */
  private fun getCodiceAsl(descrizione: String): String {
    return when (descrizione) {
      "Frosinone" -> "120112"
      "Latina" -> "120111"
      "Rieti" -> "120110"
      "Viterbo" -> "120109"
      "Roma 1" -> "120201"
      "Roma 2" -> "120202"
      "Roma 3" -> "120203"
      "Roma 4" -> "120204"
      "Roma 5" -> "120205"
      "Roma 6" -> "120206"

      else -> ""
    }
  }

  /**
   * Only the two labels in tipoMedicoList map to a code. Any other text returns "".
   */
  private fun getCodiceCategoria(descrizione: String): String {
    return when (descrizione) {
      "Medicina generale" -> "MMG"
      "Pediatra" -> "PLS"

      else -> ""
    }
  }

  /**
   * The request is written to delegato.stato under "parametri_ricerca_medico" before the list
   * fragment is pushed, so the value is already stored when the push happens.
   */
  private fun navigateToRisultati(parametri: RicercaMedicoRequest) {
    // Salva parametri nello stato
    delegato.stato["parametri_ricerca_medico"] = parametri

    // Naviga a MedicSearchListFragment
    delegato.pushToStack(MedicSearchListFragment.newInstance())
  }

  companion object {
    /**
     * JvmStatic lets Java callers use newInstance without the Companion reference. The fragment is
     * created without arguments.
     */
    @JvmStatic
    fun newInstance(): MedicSearchFormFragment {
      return MedicSearchFormFragment()
    }
  }
}
