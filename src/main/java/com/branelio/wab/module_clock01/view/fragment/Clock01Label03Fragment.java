/*
 * Shows an arc-shaped seek bar with a text label that displays its progress as a percentage. init
 * binds both views and installs a listener that rewrites the label whenever the progress changes.
 * The start-tracking and stop-tracking callbacks do nothing, and lazyLoad only checks that the
 * view is ready and visible.
 */
package com.branelio.wab.module_clock01.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gcssloop.widget.ArcSeekBar;
import com.branelio.wab.module_clock01.R;
import com.branelio.wab.module_clock01.widget.base.BaseFragment;

/**
 * 闹表标签三
 */
public class Clock01Label03Fragment extends BaseFragment {

    private View view;

    private boolean isPrepared = false;

    private ArcSeekBar arcSeekLight;

    private TextView txtSeekValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without being attached to the container, because the fragment host
        // adds it itself.
        view = inflater.inflate(R.layout.fragment_clock01_label03, container, false);
        init();
        isPrepared = true;
        if (isVisible) {
            lazyLoad();
        }
        return view;
    }

    private void init() {
        arcSeekLight = view.findViewById(R.id.arc_seek_light);
        txtSeekValue = view.findViewById(R.id.txt_seek_value);
        arcSeekLight.setOnProgressChangeListener(new ArcSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(ArcSeekBar arcSeekBar, int progress, boolean fromUser) {
                // The label updates on every change, whether or not it came from the user, because
                // fromUser is not checked. A progress of 40 shows as "40%".
                txtSeekValue.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(ArcSeekBar arcSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(ArcSeekBar arcSeekBar) {

            }
        });

    }


    private void loadData() {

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
