/*
 * Adapts plain name strings to one-TextView rows. Each name is bound as text, matched against the
 * keyword ignoring case, sorted in natural String order, and placed on the slider under its
 * capitalised first letter.
 */
package com.yu.superadapter.example;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yu.superadapter.SuperAdapter;

import java.util.Comparator;

/**
 * Shows names, filters them by the keyword, sorts them alphabetically and slides by their
 * first letter.
 */
public class NameAdapter extends SuperAdapter<String, NameBinding> {
    @Override
    protected NameBinding onCreateViewBinding(LayoutInflater inflater, @NonNull ViewGroup parent) {
        return NameBinding.inflate(inflater, parent);
    }

    @Override
    protected void onBindView(NameBinding binding, String data) {
        binding.name.setText(data);
    }

    @Override
    protected boolean onFilter(String data, String keyword) {
        return data.toLowerCase().contains(keyword.toLowerCase());
    }

    @Nullable
    @Override
    protected Comparator<String> onSort() {
        // Natural order compares char codes, so capitals come first: Bob, Carol, Dave, alice.
        return Comparator.naturalOrder();
    }

    @Override
    protected char slideBy(String name) {
        return Character.toUpperCase(name.charAt(0));
    }
}
