/*
 * Binds the fragment_scene_list layout, whose root is a LinearLayout. inflate builds the view tree
 * and passes it to bind, which looks up a button and then a RecyclerView by ID. Only the root is
 * kept as a field, so callers reach the children through getRoot(). If a child is absent, bind
 * throws instead of returning a partial binding.
 */
package com.zennolor.BleLight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennolor.BleLight.R;

public final class FragmentSceneListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private FragmentSceneListBinding(@NonNull LinearLayout rootView, @NonNull Button widgetTomewaz, @NonNull RecyclerView listSceneInfo) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSceneListBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent, so the root gets no container layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSceneListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_scene_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSceneListBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves id holding the view that was not
        // found.
        missingId: {
            id = 2131296328;
            Button widgetTomewaz = ViewBindings.findChildViewById(rootView, 2131296328);
            if (widgetTomewaz == null) {
                break missingId;
            }

            id = 2131296813;
            RecyclerView listSceneInfo = ViewBindings.findChildViewById(rootView, 2131296813);
            if (listSceneInfo == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout; any other root type throws
            // ClassCastException.
            return new FragmentSceneListBinding((LinearLayout) rootView, widgetTomewaz,
                    listSceneInfo);
        }
        // getResourceName turns the numeric ID into its package:type/name form for the error
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
