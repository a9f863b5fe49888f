/*
 * Builds the example screen in code: a keyword field above a row that holds the list and the A–Z
 * slider. It then wires a NameAdapter to the field and the slider and submits four names in
 * unsorted order. Tests reach each view and the adapter through the public fields.
 */
package com.yu.superadapter.example;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yu.superadapter.AZSlider;

import java.util.Arrays;

/**
 * The host app's part: a list of names, filtered as the user types and indexed by an A–Z strip.
 */
public class ExampleActivity extends AppCompatActivity {
    public EditText keyText;
    public RecyclerView recyclerView;
    public AZSlider slider;
    public NameAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the AppCompat views get an AppCompat theme.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        super.onCreate(savedInstanceState);
        keyText = new EditText(this);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        slider = new AZSlider(this);

        LinearLayout list = new LinearLayout(this);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. A width of 0 with weight 1 gives the list all
        // the width the slider leaves.
        list.addView(recyclerView, new LinearLayout.LayoutParams(0, -1, 1));
        list.addView(slider, new LinearLayout.LayoutParams(-2, -1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(keyText, new LinearLayout.LayoutParams(-1, -2));
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);

        adapter = new NameAdapter();
        recyclerView.setAdapter(adapter);
        adapter.bindEditText(keyText).attachSlider(slider);
        adapter.submitData(Arrays.asList("Carol", "alice", "Dave", "Bob"));
    }
}
