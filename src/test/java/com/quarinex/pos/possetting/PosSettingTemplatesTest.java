/*
 * Checks the POS settings screen in two ways. The first is through the UI from a fresh login:
 * choosePosSettings saves the store and templates, then the page is reopened from the sale
 * screen's title bar to change copies, visit the printer list and save again. The second is
 * through PosSetting1ViewModel alone: the tests call its request's loadDepts and loadTemplates and
 * read the LiveData values and the saved PosSettingModel. The saved settings are read back from
 * PosPrintHelper after each step. Toasts are caught by observing the request's action LiveData.
 */
package com.quarinex.pos.possetting;

import static com.quarinex.testsupport.TestSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.contrarywind.view.WheelView;
import com.quarinex.basic.utils.preferences.PreferencesHelper;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.pos.R;

import com.quarinex.pos.model.PosSettingModel;
import com.quarinex.pos.model.PosTicketTemplateResult;
import com.quarinex.pos.ui.possetting.activity.PosSetting1FragmentActivity;
import com.quarinex.pos.model.StoreInfo;
import com.quarinex.pos.ui.possetting.mvvm.viewmodel.PosSetting1ViewModel;
import com.quarinex.pos.util.PosPrintHelper;
import com.quarinex.printer.ui.BluetoothBondListActivity;
import com.quarinex.testsupport.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import mvvm.UiAction;
import server.BackendServer;

/**
 * POS settings from the app's start: a fresh user sent there by "Cashier" picks store S001 from
 * the store list, a ticket template of each kind the store offers, member log-in and salesman off,
 * and saves; the settings are stored for the user. Reopened from the sale screen's settings action,
 * the copies are set in the copies dialog and the printer row opens the printer list; saving keeps
 * the rest. Then the rule under it: the settings page's request lists the cashier's stores (only
 * "门店" depts) and the receipt templates of the chosen store; a saved template the store no longer
 * offers is dropped from the settings, one it still offers is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class PosSettingTemplatesTest {

    private TestSession session;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().router();
        server = session.server;
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void aFreshUserChoosesStoreTemplatesCopiesAndPrinterAndTheyAreSaved() throws Exception {
        // choosePosSettings returns the sale screen reached after saving, so the choices made on
        // the way are already stored when it returns.
        Activity sale = session.choosePosSettings(session.launchAndLogin());
        PosSettingModel saved = PosPrintHelper.getPosSettingModel();
        assertEquals("S001", saved.getDeptCode());
        assertEquals("Harbour Road Store", saved.getDeptName());
        // Templates are looked up by kind as a string key; key "0" reads the product template, as
        // the stale-template test shows.
        assertEquals("T01", saved.getTemplateCode("0"));
        assertEquals("T02", saved.getTemplateCode("1"));
        assertEquals("T13", saved.getTemplateCode("13"));
        assertEquals(1, saved.getIs_member());
        assertEquals(1, saved.getIs_sales());

        TitleBarLayout title = sale.findViewById(R.id.tbl_title);
        // The title bar's first action reopens the settings page; followed returns its controller
        // so the page can be destroyed later.
        title.getActionView(0).performClick();
        ActivityController<PosSetting1FragmentActivity> settings = session.followed(sale, PosSetting1FragmentActivity.class);
        PosSetting1FragmentActivity page = settings.get();
        page.findViewById(R.id.tv_print_count).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The copies dialog is a child fragment of the page's container fragment and is found by
        // its tag.
        Fragment copies = page.getSupportFragmentManager().findFragmentById(R.id.fl_container)
                .getChildFragmentManager().findFragmentByTag("PrintCountSettingDialog");
        ((WheelView) copies.getView().findViewById(R.id.wheel_view)).setCurrentItem(1);
        copies.getView().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_print_count)).getText().toString());
        // The printer row must open the Bluetooth bond list before the page is saved.
        page.findViewById(R.id.tv_content).performClick();
        session.follow(page, BluetoothBondListActivity.class);
        page.findViewById(R.id.tv_save).performClick();
        // Pausing, stopping and destroying the page ends it as leaving would; the saved model is
        // read only afterwards.
        settings.pause().stop().destroy();

        // The second save changed only the copies and kept the store and templates from the first
        // save.
        saved = PosPrintHelper.getPosSettingModel();
        assertEquals(2, saved.getPrintCount());
        assertEquals("S001", saved.getDeptCode());
        assertEquals("T02", saved.getTemplateCode("1"));
    }

    @Test
    public void theMemberLoginEnvironmentChosenIsKeptWhenSavedAgain() throws Exception {
        Activity sale = session.choosePosSettings(session.launchAndLogin());
        TitleBarLayout title = sale.findViewById(R.id.tbl_title);
        title.getActionView(0).performClick();
        ActivityController<PosSetting1FragmentActivity> settings = session.followed(sale, PosSetting1FragmentActivity.class);
        // The test-environment radio for member login is chosen and saved; its flag lands in
        // PreferencesHelper, not in the settings model.
        settings.get().findViewById(R.id.tv_member_login_test_environment).performClick();
        settings.get().findViewById(R.id.tv_save).performClick();
        settings.pause().stop().destroy();
        assertTrue(PreferencesHelper.getBoolean("member_login_key_test_environment", false));

        // reopened, the test environment shows chosen; saved untouched, it stays chosen
        title.getActionView(0).performClick();
        settings = session.followed(sale, PosSetting1FragmentActivity.class);
        assertTrue(((RadioButton) settings.get().findViewById(R.id.tv_member_login_test_environment)).isChecked());
        settings.get().findViewById(R.id.tv_save).performClick();
        settings.pause().stop().destroy();
        assertTrue(PreferencesHelper.getBoolean("member_login_key_test_environment", false));
    }

    @Test
    public void storesAndTheirTemplatesAreOfferedAndStaleChoicesDropped() throws Exception {
        session.pos();
        // Seeds a saved model whose product template T01 is still offered by S001, while its
        // service template T99 is not.
        PosSettingModel stale = new PosSettingModel();
        stale.setDeptCode("S001");
        stale.setProductTemplateCode("T01");
        stale.setProductTemplateName("Sales receipt");
        stale.setServiceTemplateCode("T99");
        stale.setServiceTemplateName("Retired receipt");
        PosPrintHelper.setPosSettingModel(stale);
        // The view model is used without its screen; its request answers into LiveData, which
        // idleUntil polls until a value appears.
        PosSetting1ViewModel viewModel = new PosSetting1ViewModel();
        viewModel.getRequest().loadDepts();
        idleUntil(() -> viewModel.getStoreList().getValue() != null);
        List<StoreInfo> stores = viewModel.getStoreList().getValue();
        assertNotNull("no stores", stores);
        // Only the two store-type depts come back, with S001 first.
        assertEquals(2, stores.size());
        assertEquals("S001", stores.get(0).getDeptCode());

        viewModel.getRequest().loadTemplates("S001");
        idleUntil(() -> viewModel.getTicketTemplateList().getValue() != null);
        List<PosTicketTemplateResult> templates = viewModel.getTicketTemplateList().getValue();
        assertNotNull("no templates", templates);
        // S001 offers four templates, and T13 is the third of them.
        assertEquals(4, templates.size());
        assertEquals("T13", templates.get(2).getTemp_code());

        // Loading the templates rewrote the saved model. T01 is still offered, so it keeps its
        // code and name; T99 is not, so both service fields are now null.
        PosSettingModel setting = PosPrintHelper.getPosSettingModel();
        assertEquals("T01", setting.getTemplateCode("0"));
        assertEquals("Sales receipt", setting.getTemplateName("0"));
        assertNull(setting.getServiceTemplateCode());
        assertNull(setting.getServiceTemplateName());
    }

    /** A template query the server refuses shows the server's message and drops no saved template. */
    @Test
    public void aRefusedTemplateQueryShowsItsMessageAndKeepsTheSavedTemplates() throws Exception {
        session.pos();
        PosSettingModel saved = PosPrintHelper.getPosSettingModel();
        saved.setProductTemplateCode("T01");
        PosPrintHelper.setPosSettingModel(saved);
        PosSetting1ViewModel viewModel = new PosSetting1ViewModel();
        List<String> toasts = new ArrayList<>();
        // observeForever needs no lifecycle owner, so every SHOW_TOAST action is collected without
        // a screen.
        viewModel.getRequest().getActionLiveData().observeForever(a -> {
            if (a.getAction() == UiAction.SHOW_TOAST) {
                toasts.add(a.getMessage());
            }
        });
        // An empty store code makes the server refuse the query.
        viewModel.getRequest().loadTemplates("");   // no store code: refused
        idleUntil(() -> !toasts.isEmpty());
        // Exactly one toast, carrying the server's refusal message.
        assertEquals("[缺少门店编码]", toasts.toString());
        // The refusal leaves the saved product template as it was.
        assertEquals("T01", PosPrintHelper.getPosSettingModel().getTemplateCode("0"));
    }
}
