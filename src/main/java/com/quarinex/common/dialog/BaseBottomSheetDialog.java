/*
 * Inflates getLayoutId() as the content of a bottom sheet and, once the view exists, runs
 * initData, initView and bindData in that order; all three are empty here.
 */
package com.quarinex.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * A bottom sheet showing getLayoutId(); runs initData, initView and bindData.
 */
public abstract class BaseBottomSheetDialog extends BottomSheetDialogFragment {

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the fragment attaches the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gets the saved state, so a recreated sheet can restore its data before initView sets up
        // the views.
        initData(savedInstanceState);
        initView(view);
        bindData(savedInstanceState);
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void initView(View view) {
    }

    public void bindData(Bundle savedInstanceState) {
    }

    @Override
    public void dismiss() {
        // Every dismiss allows state loss, so closing after onSaveInstanceState does not throw.
        dismissAllowingStateLoss();
    }
}
