/*
 * Holds references to the nine required views of fragment_lista_appuntamenti_list under a
 * RelativeLayout root: a summary card, a scroll container, an edit icon, two RecyclerViews and
 * four TextViews. inflate loads the layout without attaching it and optionally adds it to a
 * parent. bind then resolves each view by id in a fixed order. It either returns a fully populated
 * binding or throws, naming the first id it could not find. Callers use getRoot as the view to
 * display and the public fields to reach the children.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.dorveto.rlgeoapp.R;

public final class FragmentListaAppuntamentiListBinding implements ViewBinding {
  /**
   * The layout's top view, cast from the inflated root in bind and returned by getRoot with its
   * RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardSummary;

  @NonNull
  public final ScrollView contentLayout;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final RecyclerView recyclerViewTop10;

  @NonNull
  public final RecyclerView recyclerViewTop3;

  @NonNull
  public final TextView tvPrestazione;

  @NonNull
  public final TextView tvPriorita;

  @NonNull
  public final TextView tvPrioritaLabel;

  @NonNull
  public final TextView tvSummaryTitle;

  private FragmentListaAppuntamentiListBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardSummary, @NonNull ScrollView contentLayout, @NonNull ImageView ivEdit,
      @NonNull RecyclerView recyclerViewTop10, @NonNull RecyclerView recyclerViewTop3,
      @NonNull TextView tvPrestazione, @NonNull TextView tvPriorita,
      @NonNull TextView tvPrioritaLabel, @NonNull TextView tvSummaryTitle) {
    this.rootView = rootView;
    this.cardSummary = cardSummary;
    this.contentLayout = contentLayout;
    this.ivEdit = ivEdit;
    this.recyclerViewTop10 = recyclerViewTop10;
    this.recyclerViewTop3 = recyclerViewTop3;
    this.tvPrestazione = tvPrestazione;
    this.tvPriorita = tvPriorita;
    this.tvPrioritaLabel = tvPrioritaLabel;
    this.tvSummaryTitle = tvSummaryTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListaAppuntamentiListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListaAppuntamentiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, parent is used only to build layout params for the root. The addView call below
    // does the attaching when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_lista_appuntamenti_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListaAppuntamentiListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this fixed order and id is reassigned before each. A break therefore leaves
    // id holding the first absent view: if ivEdit is missing, cardSummary and contentLayout were
    // already found, and the error names ivEdit.
    missingId: {
      id = R.id.cardSummary;
      // findChildViewById searches the descendants of rootView, not rootView itself, and yields
      // null when no descendant has the id.
      CardView cardSummary = ViewBindings.findChildViewById(rootView, id);
      if (cardSummary == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ScrollView contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.recyclerViewTop10;
      RecyclerView recyclerViewTop10 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTop10 == null) {
        break missingId;
      }

      id = R.id.recyclerViewTop3;
      RecyclerView recyclerViewTop3 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTop3 == null) {
        break missingId;
      }

      id = R.id.tvPrestazione;
      TextView tvPrestazione = ViewBindings.findChildViewById(rootView, id);
      if (tvPrestazione == null) {
        break missingId;
      }

      id = R.id.tvPriorita;
      TextView tvPriorita = ViewBindings.findChildViewById(rootView, id);
      if (tvPriorita == null) {
        break missingId;
      }

      id = R.id.tvPrioritaLabel;
      TextView tvPrioritaLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPrioritaLabel == null) {
        break missingId;
      }

      id = R.id.tvSummaryTitle;
      TextView tvSummaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a RelativeLayout. Any other root type fails
      // here with a ClassCastException rather than the missing-view error.
      return new FragmentListaAppuntamentiListBinding((RelativeLayout) rootView, cardSummary,
          contentLayout, ivEdit, recyclerViewTop10, recyclerViewTop3, tvPrestazione, tvPriorita,
          tvPrioritaLabel, tvSummaryTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message
    // identifies the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
