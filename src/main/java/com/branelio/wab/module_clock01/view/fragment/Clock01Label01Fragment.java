/*
 * Shows a one-column list of alarm entries and an add card that opens Clock01AlarmActivity.
 * onCreateView inflates the layout and lets init bind the list and the card's click handler. The
 * list is filled only when lazyLoad runs with the view ready and visible. loadData then rebuilds
 * the shared categories list from five default Clock01Label01 objects and hands it to one
 * Clock01LabelAdapter.
 */
package com.branelio.wab.module_clock01.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branelio.wab.module_clock01.R;
import com.branelio.wab.module_clock01.view.activity.Clock01AlarmActivity;
import com.branelio.wab.module_clock01.widget.adapter.Clock01LabelAdapter;
import com.branelio.wab.module_clock01.widget.base.BaseFragment;
import com.branelio.wab.module_clock01.widget.bean.DataCategory;
import com.branelio.wab.module_clock01.widget.model.Clock01Label01;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹表标签一
 */
public class Clock01Label01Fragment extends BaseFragment {

    private RecyclerView recClock01Label01;

    private Clock01LabelAdapter adapter;

    private CardView carClock01Add;

    private View view;

    /**
     * Kept across loads and cleared by each load, so every lazyLoad shows the same five entries.
     */
    private List<DataCategory> categories = new ArrayList<>();

    private boolean isPrepared = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without being attached to the container, because the fragment host
        // adds it itself.
        view = inflater.inflate(R.layout.fragment_clock01_label01, container, false);
        init();
        isPrepared = true;
        if (isVisible) {
            lazyLoad();
        }
        return view;
    }

    private void init() {
        recClock01Label01 = view.findViewById(R.id.rec_clock01_label01);
        carClock01Add = view.findViewById(R.id.car_clock01_add);
        carClock01Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built from the context held by BaseFragment, and it carries no
                // extras.
                Intent intent = new Intent(mContext, Clock01AlarmActivity.class);
                startActivity(intent);
            }
        });
    }

    private void loadData() {
        List<Clock01Label01> label01s = new ArrayList<>();
        // Clearing the list before refilling stops repeated loads from piling up entries, for
        // example 10 after a second load instead of 5.
        categories.clear();
        // Five default objects are built, so the list always shows exactly five rows.
        for (int i = 0; i < 5; i++) {
            Clock01Label01 clock01Label01 = new Clock01Label01();
            label01s.add(clock01Label01);
        }
        for (Clock01Label01 label01 : label01s) {
            // Each entry is wrapped in a DataCategory with a first argument of 0, the same for all
            // five.
            categories.add(new DataCategory(0,label01));
        }
        // The adapter is created on the first load only and attached, with a layout manager, to
        // each new list view; later loads just notify the existing adapter of the reloaded list.
        if (adapter == null) {
            adapter = new Clock01LabelAdapter(mContext, categories);
        }
        // The check compares the adapter by identity. A freshly inflated list has no adapter, so
        // it fails the check and gets one.
        if (recClock01Label01.getAdapter() != adapter) {
            // A span count of 1 makes the grid lay its items out as a single column.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
            recClock01Label01.setLayoutManager(layoutManager);
            recClock01Label01.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void lazyLoad() {
        // The method does nothing until the view exists and the page is flagged visible.
        if (!isPrepared || !isVisible) {
            return;
        }
        loadData();
    }
}
