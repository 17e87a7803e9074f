/*
 * Lets the user turn printing on or off for a caller-supplied source, and opens the printer setup
 * page. initViewModel creates the shared PrintSettingViewModel. initData copies the "source" extra
 * into it, and bindData reads the stored switch for that source and draws the two options. Each
 * later click writes the preference at once and redraws the options. The value is stored under the
 * key source + "_print_switch", so each source keeps its own switch.
 */
package com.quarinex.printer.ui.activity;

import databind.DataBindConfig;

import android.os.Bundle;
import android.view.View;

import com.quarinex.basic.base.jetpack.JPBaseActivity;
import com.quarinex.basic.base.jetpack.JPBaseViewModel;
import com.quarinex.basic.utils.preferences.PreferencesHelper;
import com.quarinex.printer.R;
import com.quarinex.printer.databinding.PrintSettingLayoutBinding;
import com.quarinex.printer.ui.mvvm.viewmodel.PrintSettingViewModel;
import com.quarinex.router.Router;

import org.jetbrains.annotations.Nullable;

import binding.BR;

import router.Route;

@Route(path = "app_print_setting")
public class PrintSettingActivity extends JPBaseActivity<PrintSettingLayoutBinding> implements View.OnClickListener {

    /**
     * Set by initViewModel. initDataBindConfig, initData, bindData and onClick all dereference it,
     * so the view model must exist before any of them run.
     */
    private PrintSettingViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.print_setting_layout;
    }

    @Override
    public DataBindConfig initDataBindConfig() {
        return new DataBindConfig(getLayoutId()).addBindingParam(BR.vm, viewModel);
    }

    @Override
    public void initData(@Nullable Bundle extras, @Nullable Bundle savedInstanceState) {
        super.initData(extras, savedInstanceState);
        viewModel.source = extras.getString("source");
    }

    @Override
    public void bindData(@Nullable Bundle extras) {
        super.bindData(extras);
        viewModel.title.set("设置");
        // A null source becomes "", so the key is "_print_switch"; with source "order" it is
        // "order_print_switch". A missing preference reads as 0, so printing defaults to on.
        String sourceKey = viewModel.source == null ? "" : viewModel.source;
        int state = PreferencesHelper.getInt(sourceKey + "_print_switch", 0);
        updateSwitchState(state);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        PrintSettingLayoutBinding binding = getBinding();
        binding.printOn.setOnClickListener(this);
        binding.printOff.setOnClickListener(this);
        binding.rlLy.setOnClickListener(this);
        binding.save.setOnClickListener(this);
    }

    @Override
    public JPBaseViewModel initViewModel() {
        viewModel = getActivityViewModel(PrintSettingViewModel.class);
        return viewModel;
    }

    @Override
    public void onClick(View v) {
        // Uses the same key rule as bindData, so both read and write one preference. Picking an
        // option saves it immediately; the save button only closes the screen and writes nothing.
        String sourceKey = viewModel.source == null ? "" : viewModel.source;
        if (v.getId() == R.id.print_on) {
            PreferencesHelper.putInt(sourceKey + "_print_switch", 0);
            updateSwitchState(0);
        } else if (v.getId() == R.id.print_off) {
            PreferencesHelper.putInt(sourceKey + "_print_switch", 1);
            updateSwitchState(1);
        } else if (v.getId() == R.id.save) {
            finishActivity();
        } else if (v.getId() == R.id.rl_ly) {
            // Opens the screen registered under the route "printersetting" without finishing this
            // one.
            Router.getInstance().build("printersetting").navigation(mContext);
        }
    }

    // 0 表示开启打印，其他值表示关闭打印
    private void updateSwitchState(int state) {
        PrintSettingLayoutBinding binding = getBinding();
        // Only the left-hand icons change: the chosen option gets the checked drawable and the
        // other gets the unchecked one.
        if (state == 0) {
            binding.printOn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.app_common_check_on_icon, 0, 0, 0);
            binding.printOff.setCompoundDrawablesWithIntrinsicBounds(R.drawable.app_common_check_off_icon, 0, 0, 0);
        } else {
            binding.printOn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.app_common_check_off_icon, 0, 0, 0);
            binding.printOff.setCompoundDrawablesWithIntrinsicBounds(R.drawable.app_common_check_on_icon, 0, 0, 0);
        }
    }
}
