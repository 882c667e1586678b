/*
 * Binds layout fragment_user_notifications_management: under a ConstraintLayout root it needs a
 * Guideline, an AppCompatImageView, a SwitchMaterial and a MaterialTextView, found by the ids
 * guideLine, notificationBanner, notificationSwitch and notificationTitle. Both inflate overloads
 * inflate the layout and pass the root to bind. bind checks the four ids in that order and builds
 * the holder only when all are found. The holder keeps these references fixed and has no other
 * state.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

/**
 * Fields are public final, so callers read and use the views directly but cannot replace them.
 */
public final class FragmentUserNotificationsManagementBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Guideline guideLine;

    @NonNull
    public final AppCompatImageView notificationBanner;

    @NonNull
    public final SwitchMaterial notificationSwitch;

    @NonNull
    public final MaterialTextView notificationTitle;

    /**
     * Private constructor, reachable only from bind, which guarantees every argument is non-null.
     */
    private FragmentUserNotificationsManagementBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline guideLine, @NonNull AppCompatImageView notificationBanner,
            @NonNull SwitchMaterial notificationSwitch,
            @NonNull MaterialTextView notificationTitle) {
        this.rootView = rootView;
        this.guideLine = guideLine;
        this.notificationBanner = notificationBanner;
        this.notificationSwitch = notificationSwitch;
        this.notificationTitle = notificationTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUserNotificationsManagementBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUserNotificationsManagementBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the root's layout params come from parent while the method still
        // returns the root rather than parent.
        View root = inflater.inflate(R.layout.fragment_user_notifications_management, parent, false);
        // Attaching is done here through addView; with a null parent this fails, so true must come
        // with a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUserNotificationsManagementBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The Guideline is looked up like any other view; if it is missing, binding fails
            // before the banner, switch or title are checked.
            id = R.id.guideLine;
            Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
            if (guideLine == null) {
                break missingId;
            }

            id = R.id.notificationBanner;
            AppCompatImageView notificationBanner = ViewBindings.findChildViewById(rootView, id);
            if (notificationBanner == null) {
                break missingId;
            }

            id = R.id.notificationSwitch;
            SwitchMaterial notificationSwitch = ViewBindings.findChildViewById(rootView, id);
            if (notificationSwitch == null) {
                break missingId;
            }

            id = R.id.notificationTitle;
            MaterialTextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
            if (notificationTitle == null) {
                break missingId;
            }

            // All four lookups succeeded; the cast requires the root to be a ConstraintLayout.
            return new FragmentUserNotificationsManagementBinding((ConstraintLayout) rootView,
                    guideLine, notificationBanner, notificationSwitch, notificationTitle);
        }
        // The exception carries the resource name of the first id not found, so a missing switch
        // reports notificationSwitch.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
