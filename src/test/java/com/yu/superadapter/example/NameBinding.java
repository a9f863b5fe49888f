/*
 * Builds the row view in code rather than from XML: a TextView with full width and a fixed height
 * of 100 px, which is itself the binding's root.
 */
package com.yu.superadapter.example;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A hand-written ViewBinding for a row that is one TextView.
 */
public class NameBinding implements ViewBinding {
    public final TextView name;

    private NameBinding(TextView name) {
        this.name = name;
    }

    public static NameBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        TextView name = new TextView(inflater.getContext());
        name.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        return new NameBinding(name);
    }

    @NonNull
    @Override
    public TextView getRoot() {
        // Returning the TextView as the root lets tests cast each row view straight to TextView.
        return name;
    }
}
