/*
 * Binds the views of layout fragment_show_booked_data to typed fields: eight child views under a
 * ConstraintLayout root. inflate inflates the layout and hands it to bind. bind finds each child
 * by id, stops at the first one absent and reports it by resource name. Once built, the object
 * only holds these references, and getRoot returns the root it was bound to.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

/**
 * Instances come only from bind, directly or through inflate, so every field is non-null from
 * construction on.
 */
public final class FragmentShowBookedDataBinding implements ViewBinding {
    /**
     * Returned by getRoot; callers use it as the view to place on screen.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialTextView bookedDataCodeLabel;

    @NonNull
    public final MaterialTextView bookedDataCodeValue;

    @NonNull
    public final MaterialCardView bookedDataDrugStore;

    @NonNull
    public final MaterialTextView bookedDataTitle;

    @NonNull
    public final LinearLayout buttonsContainer;

    @NonNull
    public final MaterialButton deleteButton;

    @NonNull
    public final MaterialButton showButton;

    @NonNull
    public final RecyclerView slotList;

    /**
     * Argument order must match the order in which bind passes the found views, since several
     * parameters share the type MaterialTextView or MaterialButton and a swap would still compile.
     */
    private FragmentShowBookedDataBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialTextView bookedDataCodeLabel,
            @NonNull MaterialTextView bookedDataCodeValue,
            @NonNull MaterialCardView bookedDataDrugStore,
            @NonNull MaterialTextView bookedDataTitle, @NonNull LinearLayout buttonsContainer,
            @NonNull MaterialButton deleteButton, @NonNull MaterialButton showButton,
            @NonNull RecyclerView slotList) {
        this.rootView = rootView;
        this.bookedDataCodeLabel = bookedDataCodeLabel;
        this.bookedDataCodeValue = bookedDataCodeValue;
        this.bookedDataDrugStore = bookedDataDrugStore;
        this.bookedDataTitle = bookedDataTitle;
        this.buttonsContainer = buttonsContainer;
        this.deleteButton = deleteButton;
        this.showButton = showButton;
        this.slotList = slotList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentShowBookedDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentShowBookedDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the return value is always the layout root; attaching,
        // when asked, happens on the next lines.
        View root = inflater.inflate(R.layout.fragment_show_booked_data, parent, false);
        // A true attachToParent with a null parent fails at addView, so callers pairing true with
        // a parent must supply one.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentShowBookedDataBinding bind(@NonNull View rootView) {
        // Tracks the id currently being looked up, which becomes the id named in the exception
        // when a lookup returns null.
        int id;
        // Breaking out of this label skips the constructor call and lands on the error path after
        // the block.
        missingId: {
            id = R.id.bookedDataCodeLabel;
            // First of eight lookups; a null from any of them ends the search, so later views are
            // not checked once one is missing.
            MaterialTextView bookedDataCodeLabel = ViewBindings.findChildViewById(rootView, id);
            if (bookedDataCodeLabel == null) {
                break missingId;
            }

            id = R.id.bookedDataCodeValue;
            MaterialTextView bookedDataCodeValue = ViewBindings.findChildViewById(rootView, id);
            if (bookedDataCodeValue == null) {
                break missingId;
            }

            id = R.id.bookedDataDrugStore;
            MaterialCardView bookedDataDrugStore = ViewBindings.findChildViewById(rootView, id);
            if (bookedDataDrugStore == null) {
                break missingId;
            }

            id = R.id.bookedDataTitle;
            MaterialTextView bookedDataTitle = ViewBindings.findChildViewById(rootView, id);
            if (bookedDataTitle == null) {
                break missingId;
            }

            id = R.id.buttonsContainer;
            LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
            if (buttonsContainer == null) {
                break missingId;
            }

            id = R.id.deleteButton;
            MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.showButton;
            MaterialButton showButton = ViewBindings.findChildViewById(rootView, id);
            if (showButton == null) {
                break missingId;
            }

            id = R.id.slotList;
            RecyclerView slotList = ViewBindings.findChildViewById(rootView, id);
            if (slotList == null) {
                break missingId;
            }

            // Casting the root to ConstraintLayout means binding a view whose root has another
            // type throws ClassCastException before any instance exists.
            return new FragmentShowBookedDataBinding((ConstraintLayout) rootView,
                    bookedDataCodeLabel, bookedDataCodeValue, bookedDataDrugStore, bookedDataTitle,
                    buttonsContainer, deleteButton, showButton, slotList);
        }
        // Builds a readable name for the missing id, such as package:id/slotList when the last
        // lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
