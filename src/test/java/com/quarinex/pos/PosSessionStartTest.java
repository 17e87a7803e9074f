package com.quarinex.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.keyboard.PrefObjectStore;

import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.pos.model.EmployeePosOperationResponse;
import com.quarinex.pos.model.PosSettingModel;
import com.quarinex.pos.model.RegisterDeviceModel;
import com.quarinex.pos.model.SystemParamsInfo;
import com.quarinex.pos.presenter.CommonContract;
import com.quarinex.pos.presenter.CommonPresenter;
import com.quarinex.pos.util.PosPrintHelper;
import com.quarinex.testsupport.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import payment.UserSession;
import prefs.SpUtil;
import server.Call;

/**
 * POS session start from the app's start: login, Tools, "Cashier" on a fresh install leads to
 * the POS settings; once a store is saved there the sale screen registers the device for it and
 * stores the employee's POS rights and the system parameters as the screen's code stores them. Then the rules through CommonPresenter against the backend stand-in:
 * a device keeps its POS id, an unknown store is refused, unknown parameters answer "0".
 */
@RunWith(RobolectricTestRunner.class)
public class PosSessionStartTest {

    private TestSession session;
    private final CommonPresenter presenter = new CommonPresenter();

    @Before
    public void setUp() throws Exception {
        session = new TestSession().router();
    }

    @After
    public void tearDown() {
        session.close();
    }

    private void setStore(String deptCode) {
        session.pos();
        PosSettingModel setting = new PosSettingModel();
        setting.setDeptCode(deptCode);
        setting.setDeptName("store " + deptCode);
        PosPrintHelper.setPosSettingModel(setting);
    }

    /** Runs the main looper until the callback has answered (the request runs on io). */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        TestSession.idleUntil(() -> ref.get() != null);
        assertNotNull("no answer from the backend stand-in", ref.get());
        return ref.get();
    }

    private Object registerDevice(String deviceId) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        presenter.registerDevice(deviceId, new CommonContract.Callback() {
            @Override
            public void onSuccess(Object obj) {
                answer.set(obj);
            }

            @Override
            public void onFail(String msg) {
                answer.set("fail:" + msg);
            }
        });
        return await(answer);
    }

    @Test
    public void cashierTakesAFreshUserThroughThePosSettingsToTheSaleSession() throws Exception {
        MainActivity main = session.launchAndLogin();
        // "Cashier" on a fresh install opens the POS settings; the store saved there starts the session
        session.choosePosSettings(main);
        Call register = session.server.lastCall("autoRegister.do");
        assertEquals("S001", register.param("deptCode"));
        session.waitFor("the POS id", () -> UserSession.INSTANCE.getPosId() != null
                && UserSession.INSTANCE.getPosId().startsWith("S001-"));
        assertEquals("100100", UserSession.INSTANCE.getCompanyId());

        // the cashier's rights as flags (YJFZP and ZDZK stored lower case)
        session.waitFor("POS rights", () -> SpUtil.getBoolean("QXJY", false));
        assertTrue(SpUtil.getBoolean("yjfzp", false));
        assertTrue(SpUtil.getBoolean("zdzk", false));
        assertTrue(SpUtil.getBoolean("dpzk", false));

        // the system parameters the screen asks for, stored under their codes
        session.waitFor("system params", () -> "500000".equals(PrefObjectStore.getString(session.app, "MAXBILLMONEY")));
        assertEquals("0", PrefObjectStore.getString(session.app, "POSCONTROLCOMPULSORYPAY"));
        assertTrue(session.server.lastCall("queryListByParamCode.do").param("paramCode").contains("MAXBILLMONEY"));
        // the parameters by key are read as the sale screen's object (a parse error closed the screen)
        session.waitFor("the barcode parameters", () -> "13".equals(PrefObjectStore.getString(session.app, "presetBarcodeCount")));
        assertEquals("28", PrefObjectStore.getString(session.app, "presetBarcodeFix"));
    }

    @Test
    public void deviceRegistrationGivesAStablePosIdForTheStore() throws Exception {
        setStore("S001");
        RegisterDeviceModel first = (RegisterDeviceModel) registerDevice("02:00:00:00:00:01");
        assertEquals("100100", first.getCompanyCode());
        assertTrue(first.getMacCode().startsWith("S001-"));
        RegisterDeviceModel again = (RegisterDeviceModel) registerDevice("02:00:00:00:00:01");
        assertEquals(first.getMacCode(), again.getMacCode());
        RegisterDeviceModel other = (RegisterDeviceModel) registerDevice("02:00:00:00:00:02");
        assertTrue(!first.getMacCode().equals(other.getMacCode()));
    }

    @Test
    public void unknownStoreIsRefused() throws Exception {
        setStore("S999");
        Object answer = registerDevice("02:00:00:00:00:01");
        assertTrue(String.valueOf(answer), String.valueOf(answer).startsWith("fail:"));
        assertTrue(String.valueOf(answer).contains("S999"));
    }

    @Test
    public void employeeRightsAndSystemParamsAreRead() throws Exception {
        setStore("S001");
        AtomicReference<Object> rights = new AtomicReference<>();
        presenter.getEmployeeOperation(new CommonContract.OperationCallback() {
            @Override
            public void onSuccess(Object obj) {
                rights.set(obj);
            }
        });
        EmployeePosOperationResponse response = (EmployeePosOperationResponse) await(rights);
        boolean cancelRight = false;
        for (EmployeePosOperationResponse.ResultBean.OpertionBean bean : response.getResult().getOpertion()) {
            cancelRight |= "QXJY".equals(bean.getOperKey());
        }
        assertTrue(cancelRight);

        AtomicReference<Object> params = new AtomicReference<>();
        presenter.querySystemParams("MAXBILLMONEY,LASTSALEMAN,NOSUCHPARAM", new CommonContract.Callback() {
            @Override
            public void onSuccess(Object obj) {
                params.set(obj);
            }
        });
        @SuppressWarnings("unchecked")
        List<SystemParamsInfo> list = (List<SystemParamsInfo>) await(params);
        assertEquals(3, list.size());
        assertEquals("MAXBILLMONEY", list.get(0).getParamCode());
        assertEquals("500000", list.get(0).getParamValue());
        assertEquals("1", list.get(1).getParamValue());
        assertEquals("0", list.get(2).getParamValue());
    }
}
