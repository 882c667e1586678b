/*
 * Binds layout fragment_show_pdf_booked_information, whose RelativeLayout root must hold a WebView
 * with id pageView. inflate passes the inflated view to bind, which either returns an object
 * holding both references or throws naming the missing id.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.dorveto.rlgeoapp.R;

public final class FragmentShowPdfBookedInformationBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final WebView pageView;

    /**
     * Only bind calls this, after the WebView lookup has succeeded.
     */
    private FragmentShowPdfBookedInformationBinding(@NonNull RelativeLayout rootView,
            @NonNull WebView pageView) {
        this.rootView = rootView;
        this.pageView = pageView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentShowPdfBookedInformationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentShowPdfBookedInformationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the returned view is the RelativeLayout root itself.
        View root = inflater.inflate(R.layout.fragment_show_pdf_booked_information, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentShowPdfBookedInformationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The only lookup, so a missing pageView is the one case that reaches the throw below.
            id = R.id.pageView;
            WebView pageView = ViewBindings.findChildViewById(rootView, id);
            if (pageView == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout fails this cast with ClassCastException.
            return new FragmentShowPdfBookedInformationBinding((RelativeLayout) rootView, pageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
