package com.quarinex.pos.possetting;

import static com.quarinex.testsupport.TestSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.quarinex.pos.model.PosSettingModel;
import com.quarinex.pos.model.PosTicketTemplateResult;
import com.quarinex.pos.model.StoreInfo;
import com.quarinex.pos.ui.possetting.mvvm.viewmodel.PosSetting1ViewModel;
import com.quarinex.pos.util.PosPrintHelper;
import com.quarinex.testsupport.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.BackendServer;

/**
 * V6, POS settings: the settings page's request lists the cashier's stores (only "门店" depts) and
 * the receipt templates of the chosen store; a saved template the store no longer offers is
 * dropped from the settings, one it still offers is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class PosSettingTemplatesTest {

    private TestSession session;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().pos();
        server = session.server;
        PosSettingModel setting = new PosSettingModel();
        setting.setDeptCode("S001");
        setting.setProductTemplateCode("T01");
        setting.setProductTemplateName("Sales receipt");
        setting.setServiceTemplateCode("T99");
        setting.setServiceTemplateName("Retired receipt");
        PosPrintHelper.setPosSettingModel(setting);
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void storesAndTheirTemplatesAreOfferedAndStaleChoicesDropped() throws Exception {
        PosSetting1ViewModel viewModel = new PosSetting1ViewModel();
        viewModel.getRequest().loadDepts();
        idleUntil(() -> viewModel.getStoreList().getValue() != null);
        List<StoreInfo> stores = viewModel.getStoreList().getValue();
        assertNotNull("no stores", stores);
        assertEquals(2, stores.size());
        assertEquals("S001", stores.get(0).getDeptCode());

        viewModel.getRequest().loadTemplates("S001");
        idleUntil(() -> viewModel.getTicketTemplateList().getValue() != null);
        List<PosTicketTemplateResult> templates = viewModel.getTicketTemplateList().getValue();
        assertNotNull("no templates", templates);
        assertEquals(3, templates.size());
        assertEquals("T13", templates.get(2).getTemp_code());

        PosSettingModel setting = PosPrintHelper.getPosSettingModel();
        assertEquals("T01", setting.getTemplateCode("0"));
        assertEquals("Sales receipt", setting.getTemplateName("0"));
        assertNull(setting.getServiceTemplateCode());
        assertNull(setting.getServiceTemplateName());
    }
}
