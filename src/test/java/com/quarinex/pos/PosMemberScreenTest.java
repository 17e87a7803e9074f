/*
 * Robolectric tests that drive the sale screen's member login and the checkout that follows,
 * checking both the views and the calls recorded by the backend server held in TestSession. Each
 * test opens the sale screen through PosSaleScreenTest.openSaleScreen, picks the login entry with
 * menu, and types a name or mobile with logIn. It then waits on server calls and on views, since
 * the answers arrive asynchronously. cartOf reads a cart directly from the cart service to check
 * where the lines ended up. menu is public and static so other screen tests can use it.
 */
package com.quarinex.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.common.dialog.BaseConfirmDialog;
import com.quarinex.pos.activity.PosProductSaleActivity;
import com.quarinex.pos.activity.PosProductSaleCashierActivity;
import com.quarinex.pos.dialog.PosEnterpriseMemberVerifyDialog;
import com.quarinex.pos.dialog.PosMemberLoginDialog;
import com.quarinex.pos.dialog.PosPayDialog;
import com.quarinex.pos.dialog.PosPointsDiscountDialog;
import com.quarinex.pos.dialog.PosSelectMenuDialog;
import com.quarinex.pos.model.QueryShopCarResponse;
import com.quarinex.common.model.BApiDataEntity4;

import com.quarinex.testsupport.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import net.ServiceFactory;
import payment.UserSession;
import pos.PosUrls;
import pos.sale.api.PosApiService;
import server.BackendServer;
import server.Call;

/**
 * From the sale screen (route "posproductsale"): the cashier logs a member in from the menu
 * ("会员重新登录") by name; the member is found, logged in in two encrypted steps, shown on the
 * screen, and the anonymous cart moves to the member; at the checkout a store that lets points
 * pay offers the member's points, and the rest is paid from the member's wallet (a wallet that
 * also takes bank cards asks how first). An enterprise member of the store confirms with the SMS
 * code sent to the member's mobile.
 */
@RunWith(RobolectricTestRunner.class)
public class PosMemberScreenTest {

    /**
     * Built fresh in each setUp and closed in tearDown; app and server are taken from it, so they
     * belong to that test's session.
     */
    private TestSession session;
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().router();
        app = session.app;
        server = session.server;
    }

    @After
    public void tearDown() {
        session.close();
    }

    /** Opens the function menu and picks the entry with the given title. */
    public static void menu(PosProductSaleActivity sale, String title) {
        // tvOne opens the function menu; idling the main looper lets the dialog fragment attach
        // before it is looked up.
        sale.toolBarView.getTvOne().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PosSelectMenuDialog menu = PosCheckoutScreenTest.dialog(sale, PosSelectMenuDialog.class);
        assertNotNull("the menu", menu);
        // The menu's root is cast to a ViewGroup and each direct child to a TextView, so a child
        // that is not a TextView throws ClassCastException. The first child whose text equals the
        // title is clicked, then the looper is idled so its action runs before returning.
        ViewGroup items = (ViewGroup) menu.getView();
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (title.equals(((TextView) item).getText().toString())) {
                item.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // No entry matched, so the test fails and names the missing title.
        throw new AssertionError("no menu entry " + title);
    }

    /**
     * Expects the login dialog that menu has already shown. It returns right after confirming
     * without waiting for the answer, so callers wait on server calls.
     */
    private static PosMemberLoginDialog logIn(PosProductSaleActivity sale, String who) {
        PosMemberLoginDialog dialog = PosCheckoutScreenTest.dialog(sale, PosMemberLoginDialog.class);
        assertNotNull("the member login", dialog);
        ((EditText) dialog.getView().findViewById(R.id.et_input)).setText(who);
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        return dialog;
    }

    /**
     * Sends the same posid and uid parameters the app uses and blocks on the first answer. The
     * cart is therefore read as the backend holds it, not as the screen shows it.
     */
    private QueryShopCarResponse cartOf(String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("posid", UserSession.INSTANCE.getPosId());
        params.put("uid", uid);
        BApiDataEntity4<QueryShopCarResponse> answer = ServiceFactory.createService(PosApiService.class)
                .queryShopCart(PosUrls.cartInfoUrl, params).blockingFirst();
        return answer.getData();
    }

    @Test
    public void memberFoundByNameTakesOverTheCartAndPaysWithPointsAndWallet() throws Exception {
        // Changed before the sale screen opens so the checkout reads it; set afterwards, the
        // store's parameters may already be loaded.
        server.state().section("pos").getAsJsonObject("sysParams").getAsJsonObject("100100")
                .addProperty("JFDXDEFAULTENABLED", "1");   // points may pay at this store's checkout
        PosProductSaleActivity sale = PosSaleScreenTest.openSaleScreen(session);
        // Read before login: this is the anonymous customer whose cart must be empty afterwards.
        String anonymous = UserSession.INSTANCE.getUid();
        PosSaleScreenTest.scan(sale, "6901234567908");
        PosSaleScreenTest.waitUntil("the scanned line", () -> PosSaleScreenTest.lines(sale) == 1);

        menu(sale, "会员重新登录");
        logIn(sale, "Zhao");

        // The cart move is the last step of a successful login; its olduid and newuid show the
        // cart went from the anonymous uid to member 300001.
        PosSaleScreenTest.waitUntil("the cart moved", () -> server.lastCall("modify/updateuid") != null);
        Call move = server.lastCall("modify/updateuid");
        assertEquals(anonymous, move.param("olduid"));
        assertEquals("300001", move.param("newuid"));
        // the login's second step carries the member encrypted, never in clear
        Call secondStep = server.lastCall("getMemberInfoTogether.do");
        // The second step's data must not carry "uid=" in clear, and its iv must equal the one
        // sent with GetCryptInfo, which ties the two steps together.
        assertFalse(secondStep.param("data").contains("uid="));
        assertEquals(server.lastCall("GetCryptInfo").param("iv"), secondStep.param("iv"));

        TextView name = sale.findViewById(R.id.nick_name);
        PosSaleScreenTest.waitUntil("the member shown", () -> "Zhao Min".equals(name.getText().toString()));
        // Both carts are checked on the backend: the member holds the one scanned line and the
        // anonymous cart holds none.
        assertEquals(1, cartOf("300001").getSkuList().size());
        assertTrue(cartOf(anonymous).getSkuList().isEmpty());
        assertEquals(null, PosCheckoutScreenTest.dialog(sale, PosMemberLoginDialog.class));

        // the checkout offers Zhao Min's 1250 points (100 a yuan); 500 of them pay 5.00 of the 15.90
        sale.toolBarView.getTvFive().performClick();
        session.waitFor("the checkout", () -> shadowOf(sale).peekNextStartedActivity() != null);
        PosProductSaleCashierActivity cashier = session.follow(sale, PosProductSaleCashierActivity.class);
        // The points row shows "-¥0.00" until points are used, which also marks it as loaded.
        session.waitFor("the points row", () -> "-¥0.00".contentEquals(cashier.pointsDiscountText.getText()));
        assertEquals(View.VISIBLE, cashier.pointsDiscountLayout.getVisibility());
        cashier.pointsDiscountText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View points = PosCheckoutScreenTest.dialog(cashier, PosPointsDiscountDialog.class).getView();
        EditText used = points.findViewById(R.id.et_input);
        // The hint gives the 1250 points available at 100 a yuan, so 500 points pay 5.00 and leave
        // 15.90 - 5.00 = 10.90 to pay.
        assertEquals("最多可用1250积分（100积分抵1元）", used.getHint().toString());
        used.setText("500");
        points.findViewById(R.id.tv_confirm).performClick();
        session.waitFor("10.90 left to pay", () -> cashier.needPayText.getText().toString().contains("10.90"));
        assertEquals("-¥5.00", cashier.pointsDiscountText.getText().toString());

        // the wallet shows the member's 100.00; asked how (it also takes bank cards), the member card pays
        RecyclerView types = TestSession.laidOut(cashier.findViewById(R.id.recycler_view));
        // Adapter position 3 is the wallet pay type in this store's list.
        types.findViewHolderForAdapterPosition(3).itemView.performClick();   // Wallet
        session.waitFor("the wallet's balance", () -> PosCheckoutScreenTest.dialog(cashier, PosPayDialog.class) != null
                && PosCheckoutScreenTest.dialog(cashier, PosPayDialog.class).getView() != null);
        View pay = PosCheckoutScreenTest.dialog(cashier, PosPayDialog.class).getView();
        assertEquals("100.00", ((TextView) pay.findViewById(R.id.tv_balance_value)).getText().toString());
        ((EditText) pay.findViewById(R.id.content)).setText("10.90");
        pay.findViewById(R.id.commit).performClick();
        // Chooses the member card in the prompt that asks how the wallet should pay.
        TestSession.tap(cashier, "会员卡支付");
        session.waitFor("the wallet payment written back", () -> server.lastCall("paidBackWrite.do") != null);
        Call charged = server.lastCall("gateway.php");
        assertEquals("wallet", charged.param("pay_type"));
        assertEquals("300001", charged.param("uid"));
        // Amounts go to the backend in fen: 10.90 is sent as 1090, both here and in
        // paidBackWrite's payDetail.
        assertEquals("1090", charged.param("total_fee"));
        assertTrue(server.lastCall("paidBackWrite.do").param("payDetail").contains("\"payMoney\":1090"));
        // The confirm dialog appearing marks the end of the payment.
        session.waitFor("pay complete", () -> PosCheckoutScreenTest.dialog(cashier, BaseConfirmDialog.class) != null);
    }

    @Test
    public void unknownMemberKeepsTheDialogOpenAndTheCartAnonymous() throws Exception {
        PosProductSaleActivity sale = PosSaleScreenTest.openSaleScreen(session);
        String anonymous = UserSession.INSTANCE.getUid();
        menu(sale, "会员重新登录");
        // A mobile number that the backend does not know as a member.
        logIn(sale, "13900000000");

        PosSaleScreenTest.waitUntil("the login answered", () -> server.lastCall("getMemberInfoTogether.do") != null);
        // After the answer arrives, the looper is idled 20 times with 20 ms sleeps (about 400 ms),
        // so any late callback has run before asserting that nothing changed.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The dialog stays open, no cart move was sent and the session uid is still the anonymous
        // one.
        assertNotNull(PosCheckoutScreenTest.dialog(sale, PosMemberLoginDialog.class));
        assertEquals(null, server.lastCall("modify/updateuid"));
        assertEquals(anonymous, UserSession.INSTANCE.getUid());
    }

    @Test
    public void enterpriseMemberConfirmsWithTheSmsCode() throws Exception {
        PosProductSaleActivity sale = PosSaleScreenTest.openSaleScreen(session);
        menu(sale, "会员重新登录");
        logIn(sale, "Qian");
        PosSaleScreenTest.waitUntil("the code dialog", () -> PosCheckoutScreenTest.dialog(sale, PosEnterpriseMemberVerifyDialog.class) != null);
        PosEnterpriseMemberVerifyDialog verify = PosCheckoutScreenTest.dialog(sale, PosEnterpriseMemberVerifyDialog.class);
        verify.getBinding().tvSendCode.performClick();
        // The backend keeps sent codes under the mobile in posVerifyCodes; the test reads the code
        // back instead of hard-coding it.
        PosSaleScreenTest.waitUntil("the code sent", () -> server.state().section("posVerifyCodes").has("13800000022"));
        verify.getBinding().etCode.setText(server.state().section("posVerifyCodes").get("13800000022").getAsString());
        // "确定" confirms the verify dialog with the typed code.
        TestSession.tap(sale, "确定");

        TextView name = sale.findViewById(R.id.nick_name);
        PosSaleScreenTest.waitUntil("the member shown", () -> "Qian Hua".equals(name.getText().toString()));
        // The code was checked against the enterprise member's mobile.
        assertEquals("13800000022", server.lastCall("CheckVerifyCode").param("mobile"));
    }
}
