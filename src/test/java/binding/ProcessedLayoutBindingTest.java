/*
 * Inflates generated binding layouts from the printer, maintab and choice_tools modules through
 * DataBindingUtil. It checks that binding fields point at the views with the expected ids, that a
 * bound view model field reaches its TextView after executePendingBindings, and that a variable
 * the layout does not declare is refused.
 */
package binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.daldenia.app.choice_tools.databinding.CheckedListsDialogBinding;
import com.daldenia.app.maintab.databinding.DrWorkBenchTaskItemBinding;
import com.quarinex.printer.R;
import com.quarinex.printer.databinding.PrintSettingLayoutBinding;
import com.quarinex.printer.ui.mvvm.viewmodel.PrintSettingViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Data binding as the app runs it: DataBindingUtil finds the module mapper through
 * androidx.databinding.DataBinderMapperImpl, the processed layout's tags map the views into the
 * binding, and a bound observable field reaches its view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProcessedLayoutBindingTest {

    /**
     * The layout is inflated with no parent and not attached, and every test gets a fresh binding.
     */
    private static PrintSettingLayoutBinding inflate() {
        return DataBindingUtil.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()),
                R.layout.print_setting_layout, null, false);
    }

    @Test
    public void layoutBindsThroughTheMergedMapperWithViewsFoundById() {
        PrintSettingLayoutBinding binding = inflate();
        assertNotNull(binding);
        assertEquals(R.id.print_on, binding.printOn.getId());
        assertEquals(R.id.save, binding.save.getId());
        // the mapping tags are cleared once the views are bound
        assertEquals(null, binding.getRoot().getTag());
    }

    @Test
    public void titleFollowsTheViewModelField() {
        PrintSettingLayoutBinding binding = inflate();
        PrintSettingViewModel vm = new PrintSettingViewModel();
        vm.title.set("设置");
        // setVariable returns true only for a variable the layout declares; BR.vm is the generated
        // id of that variable.
        assertTrue(binding.setVariable(BR.vm, vm));
        // executePendingBindings applies the value immediately instead of on the next frame, so
        // the text can be read straight away.
        binding.executePendingBindings();
        // The title is found as the root's first child, so reordering the layout breaks this
        // lookup.
        TextView title = (TextView) ((ViewGroup) binding.getRoot()).getChildAt(0);
        assertEquals("设置", title.getText().toString());

        // Setting the field again and rebinding shows that the binding follows vm.title and did
        // not copy its value just once.
        vm.title.set("打印设置");
        binding.executePendingBindings();
        assertEquals("打印设置", title.getText().toString());
    }

    @Test
    public void bindingFieldsHoldTheViewsTheyAreNamedFor() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        DrWorkBenchTaskItemBinding item = DataBindingUtil.inflate(inflater, com.daldenia.app.maintab.R.layout.dr_work_bench_task_item, null, false);
        // Field names do not follow the id names here: ivArrow holds iv_more, and below listLayout
        // holds root_view. These checks pin that mapping.
        assertEquals(com.daldenia.app.maintab.R.id.task_item_icon, item.ivIcon.getId());
        assertEquals(com.daldenia.app.maintab.R.id.iv_more, item.ivArrow.getId());

        CheckedListsDialogBinding dialog = DataBindingUtil.inflate(inflater, com.daldenia.app.choice_tools.R.layout.checked_lists_dialog, null, false);
        assertEquals(com.daldenia.app.choice_tools.R.id.title_menu_layout, dialog.titleMenuLayout.getId());
        assertEquals(com.daldenia.app.choice_tools.R.id.root_view, dialog.listLayout.getId());
    }

    @Test
    public void variableTheLayoutDoesNotDeclareIsRefused() {
        // BR.click is a generated id, but the print setting layout does not declare that variable,
        // so setVariable returns false.
        assertFalse(inflate().setVariable(BR.click, new Object()));
    }
}
