/*
 * Binds the health record list layout. Its root is a ConstraintLayout holding a document
 * RecyclerView, two filter MaterialButtons, a MaterialButtonToggleGroup, a privacy link
 * MaterialTextView, a user TextView and a header MaterialCardView. bind resolves the seven
 * children by id in field order. It builds the instance only when all are found; otherwise it
 * throws with the first missing id. Both inflate overloads create the root, attach it if asked,
 * and end in bind.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class FragmentHealthRecordListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The list is required like every other field; bind never leaves any of them null.
   */
  @NonNull
  public final RecyclerView documentList;

  @NonNull
  public final MaterialButton filterAll;

  @NonNull
  public final MaterialButton filterLastYear;

  /**
   * This is typed as the toggle group and kept apart from the two button fields; bind does not
   * check that the buttons belong to it.
   */
  @NonNull
  public final MaterialButtonToggleGroup filtersContainer;

  @NonNull
  public final MaterialTextView privacyLink;

  /**
   * This is a plain TextView, unlike the MaterialTextView fields, so only TextView methods are
   * available on it without a cast.
   */
  @NonNull
  public final TextView user;

  @NonNull
  public final MaterialCardView userHeaderCard;

  private FragmentHealthRecordListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView documentList, @NonNull MaterialButton filterAll,
      @NonNull MaterialButton filterLastYear,
      @NonNull MaterialButtonToggleGroup filtersContainer,
      @NonNull MaterialTextView privacyLink, @NonNull TextView user,
      @NonNull MaterialCardView userHeaderCard) {
    this.rootView = rootView;
    this.documentList = documentList;
    this.filterAll = filterAll;
    this.filterLastYear = filterLastYear;
    this.filtersContainer = filtersContainer;
    this.privacyLink = privacyLink;
    this.user = user;
    this.userHeaderCard = userHeaderCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHealthRecordListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHealthRecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, is returned for bind.
    View root = inflater.inflate(R.layout.fragment_health_record_list, parent, false);
    // When the flag is true, the root is added with the layout params produced from parent during
    // inflation, so parent must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHealthRecordListBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that is missing.
    int id;
    missingId: {
      id = R.id.documentList;
      RecyclerView documentList = ViewBindings.findChildViewById(rootView, id);
      if (documentList == null) {
        break missingId;
      }

      id = R.id.filterAll;
      MaterialButton filterAll = ViewBindings.findChildViewById(rootView, id);
      if (filterAll == null) {
        break missingId;
      }

      id = R.id.filterLastYear;
      MaterialButton filterLastYear = ViewBindings.findChildViewById(rootView, id);
      if (filterLastYear == null) {
        break missingId;
      }

      id = R.id.filtersContainer;
      // The group is found by id only; its checked state is not read here.
      MaterialButtonToggleGroup filtersContainer = ViewBindings.findChildViewById(rootView, id);
      if (filtersContainer == null) {
        break missingId;
      }

      id = R.id.privacyLink;
      MaterialTextView privacyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyLink == null) {
        break missingId;
      }

      id = R.id.user;
      // A view under R.id.user whose class is not a TextView would fail the cast on this
      // assignment.
      TextView user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      id = R.id.userHeaderCard;
      MaterialCardView userHeaderCard = ViewBindings.findChildViewById(rootView, id);
      if (userHeaderCard == null) {
        break missingId;
      }

      // The seven views are passed in constructor order. filterAll and filterLastYear share a
      // type, so the compiler would not catch them if they were swapped.
      return new FragmentHealthRecordListBinding((ConstraintLayout) rootView, documentList,
          filterAll, filterLastYear, filtersContainer, privacyLink, user, userHeaderCard);
    }
    // For example, if every view except the header card is found, id is R.id.userHeaderCard and
    // the message ends in :id/userHeaderCard.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
