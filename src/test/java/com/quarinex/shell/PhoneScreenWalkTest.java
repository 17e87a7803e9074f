package com.quarinex.shell;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinex.common.function.LoginManager;
import com.quarinex.login.R;
import com.quarinex.login.activity.LSLoginActivity;
import com.quarinex.main.guide.GuideActivity;
import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.testsupport.ScreenCheck;
import com.quarinex.testsupport.SessionTestBase;
import com.quarinex.testsupport.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A new user's ways in on a phone of 360 by 740 dp, by touch from the first screen: sign-in, then
 * each tab. Each screen passed is looked at (its views printed, its picture in target/screens); a
 * control or text that is 0 px, off the window or covered fails the walk, as does a touch that
 * doesn't reach the control it is aimed at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneScreenWalkTest extends SessionTestBase<TestSession> {

    private final List<String> faults = new ArrayList<>();

    public PhoneScreenWalkTest() {
        super(TestSession::new);
    }

    @Test
    public void everyScreenFromTheStartFitsAPhone() {
        LoginManager.getInstance().clearLoginInfo();
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        LSLoginActivity login = session.follow(guide, LSLoginActivity.class);
        look("login", login.getWindow().getDecorView());
        ((EditText) login.findViewById(R.id.et_username)).setText("13900000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("pass1001");
        ((EditText) login.findViewById(R.id.et_yzVode)).setText("1234");
        ScreenCheck.touch(login.findViewById(R.id.tv_submit));
        session.waitFor("the login", () -> LoginManager.getInstance().isLogin() && login.isFinishing());
        MainActivity main = session.follow(login, MainActivity.class);
        session.waitFor("the main screen's tabs", () -> !main.getTabs().isEmpty());
        for (int i = 0; i < main.getTabs().size(); i++) {
            String tab = main.getTabs().get(i).getResName();
            ScreenCheck.touch(TestSession.tapTarget(main.getWindow().getDecorView(), tab));
            assertEquals(i, main.getCurrentTab());
            settle();
            look("tab-" + main.getTabs().get(i).getUrl(), main.getWindow().getDecorView());
        }
        walkCashier(main);
        assertEquals("", String.join("\n", faults));
    }

    /** Lets the screen's requests answer and its lists bind (about a second). */
    private static void settle() {
        long end = System.currentTimeMillis() + 1000;
        TestSession.waitUntil("a second", () -> System.currentTimeMillis() > end);
    }

    private void look(String name, View root) {
        for (String fault : ScreenCheck.look(name, root)) {
            faults.add(name + ": " + fault);
        }
    }

    /**
     * Tools, "Cashier": the sale screen sends a user without a store to the POS settings, where the
     * store is picked from the store list, the switches set and the ticket template picked and saved;
     * then the sale screen and the dialogs its tool bar opens.
     */
    private void walkCashier(MainActivity main) {
        session.freshPosSettings();
        for (int i = 0; i < main.getTabs().size(); i++) {
            if ("editbabytools_tab".equals(main.getTabs().get(i).getUrl())) {
                ScreenCheck.touch(TestSession.tapTarget(main.getWindow().getDecorView(), main.getTabs().get(i).getResName()));
            }
        }
        View[] entry = new View[1];
        session.waitFor("the Cashier tool", () -> {
            settle();
            return (entry[0] = TestSession.tapTarget(main.getWindow().getDecorView(), "Cashier")) != null;
        });
        ScreenCheck.touch(entry[0]);
        org.robolectric.android.controller.ActivityController<com.quarinex.pos.activity.PosProductSaleActivity> saleC =
                session.followed(main, com.quarinex.pos.activity.PosProductSaleActivity.class);
        com.quarinex.pos.activity.PosProductSaleActivity sale = saleC.get();
        org.robolectric.android.controller.ActivityController<?> settingsC = session.followed(sale,
                com.quarinex.pos.ui.possetting.activity.PosSetting1FragmentActivity.class);
        Activity page = settingsC.get();
        TextView shop = page.findViewById(com.quarinex.pos.R.id.shop);
        session.waitFor("the cashier's stores", () -> !"请选择门店".contentEquals(shop.getText()));
        look("pos-settings", page.getWindow().getDecorView());
        ScreenCheck.touch(shop);
        org.robolectric.android.controller.ActivityController<?> storesC = session.followed(page,
                com.quarinex.pos.ui.possetting.activity.PosChoiceStoreActivity.class);
        Activity stores = storesC.get();
        session.waitFor("the store list", () -> TestSession.tapTarget(stores.getWindow().getDecorView(), "Harbour Road Store") != null);
        look("pos-stores", stores.getWindow().getDecorView());
        ScreenCheck.touch(TestSession.tapTarget(stores.getWindow().getDecorView(), "Harbour Road Store"));
        storesC.pause().stop().destroy();
        ScreenCheck.touch(page.findViewById(com.quarinex.pos.R.id.member_off));
        ScreenCheck.touch(page.findViewById(com.quarinex.pos.R.id.sales_off));
        androidx.fragment.app.Fragment settingsFragment = ((androidx.fragment.app.FragmentActivity) page)
                .getSupportFragmentManager().findFragmentById(com.quarinex.pos.R.id.fl_container);
        com.quarinex.pos.ui.possetting.mvvm.viewmodel.PosSetting1ViewModel vm = new androidx.lifecycle.ViewModelProvider(settingsFragment)
                .get(com.quarinex.pos.ui.possetting.mvvm.viewmodel.PosSetting1ViewModel.class);
        session.waitFor("the store's templates", () -> vm.getTicketTemplateList().getValue() != null);
        look("pos-settings-chosen", page.getWindow().getDecorView());
        ScreenCheck.touch(page.findViewById(com.quarinex.pos.R.id.tv_ticket_print_setting));
        org.robolectric.android.controller.ActivityController<?> templateC = session.followed(page,
                com.quarinex.pos.ui.possetting.activity.PosTicketTemplateSettingActivity.class);
        Activity template = templateC.get();
        look("pos-ticket-template", template.getWindow().getDecorView());
        ScreenCheck.touch(template.findViewById(com.quarinex.pos.R.id.tv_ticket_template_content));
        org.robolectric.android.controller.ActivityController<?> selectC = session.followed(template,
                com.quarinex.pos.ui.possetting.activity.PosTicketTemplateSelectActivity.class);
        Activity select = selectC.get();
        View[] row = new View[1];
        session.waitFor("the template list", () -> {
            settle();
            return (row[0] = select.getWindow().getDecorView().findViewById(com.quarinex.pos.R.id.item_layout)) != null;
        });
        look("pos-ticket-template-select", select.getWindow().getDecorView());
        ScreenCheck.touch(row[0]);
        selectC.pause().stop().destroy();
        look("pos-ticket-template-chosen", template.getWindow().getDecorView());
        template.onBackPressed();
        templateC.pause().stop().destroy();
        ScreenCheck.touch(page.findViewById(com.quarinex.pos.R.id.tv_print_count));
        java.util.function.Function<androidx.fragment.app.FragmentActivity, View> dialog = a -> {
            View shown = null;
            for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
                for (androidx.fragment.app.Fragment g : f.getChildFragmentManager().getFragments()) {
                    if (g instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) g).getDialog() != null) {
                        shown = ((androidx.fragment.app.DialogFragment) g).getDialog().getWindow().getDecorView();
                    }
                }
                if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null
                        && ((androidx.fragment.app.DialogFragment) f).getDialog().isShowing()) {
                    shown = ((androidx.fragment.app.DialogFragment) f).getDialog().getWindow().getDecorView();
                }
            }
            return shown;
        };
        session.waitFor("the print count dialog", () -> dialog.apply((androidx.fragment.app.FragmentActivity) page) != null);
        look("pos-print-count", dialog.apply((androidx.fragment.app.FragmentActivity) page));
        ScreenCheck.touch(dialog.apply((androidx.fragment.app.FragmentActivity) page).findViewById(com.quarinex.pos.R.id.tv_cancel));
        ScreenCheck.touch(page.findViewById(com.quarinex.pos.R.id.tv_save));
        settingsC.pause().stop().destroy();
        session.waitFor("the cart set up", () -> session.server.lastCall("/modify/initialise") != null);
        look("pos-sale", sale.getWindow().getDecorView());
        ScreenCheck.touch(sale.findViewById(com.quarinex.pos.R.id.tv_gotoCashier_payment));
        org.robolectric.android.controller.ActivityController<com.quarinex.pos.activity.PosCashierPaymentActivity> paymentC =
                session.followed(sale, com.quarinex.pos.activity.PosCashierPaymentActivity.class);
        settle();
        look("pos-cashier-payment", paymentC.get().getWindow().getDecorView());
        paymentC.pause().stop().destroy();
        ScreenCheck.touch(TestSession.tapTarget(sale.getWindow().getDecorView(), "功能"));
        look("pos-sale-menu", dialog.apply(sale));
        ScreenCheck.touch(TestSession.tapTarget(dialog.apply(sale), "重打小票"));
        look("pos-sale-reprint", dialog.apply(sale));
        ScreenCheck.touch(dialog.apply(sale).findViewById(com.quarinex.pos.R.id.tv_cancel));
        ScreenCheck.touch(TestSession.tapTarget(sale.getWindow().getDecorView(), "功能"));
        ScreenCheck.touch(TestSession.tapTarget(dialog.apply(sale), "未完成订单"));
        org.robolectric.android.controller.ActivityController<com.quarinex.pos.activity.PosViolationOrderActivity> ordersC =
                session.followed(sale, com.quarinex.pos.activity.PosViolationOrderActivity.class);
        session.waitFor("the member dialog", () -> dialog.apply(ordersC.get()) != null);
        look("pos-violation-orders", ordersC.get().getWindow().getDecorView());
        look("pos-violation-orders-member", dialog.apply(ordersC.get()));
        ordersC.pause().stop().destroy();
        ((EditText) sale.findViewById(com.quarinex.pos.R.id.search_edit)).setText("6901234567908");
        ScreenCheck.touch(sale.findViewById(com.quarinex.pos.R.id.search));
        androidx.recyclerview.widget.RecyclerView cart = sale.findViewById(com.quarinex.pos.R.id.recycler_view);
        session.waitFor("the scanned line", () -> cart.getAdapter() != null && cart.getAdapter().getItemCount() == 1);
        look("pos-sale-cart", sale.getWindow().getDecorView());
        ScreenCheck.touch(TestSession.tapTarget(sale.getWindow().getDecorView(), "结算"));
        org.robolectric.android.controller.ActivityController<com.quarinex.pos.activity.PosProductSaleCashierActivity> checkoutC =
                session.followed(sale, com.quarinex.pos.activity.PosProductSaleCashierActivity.class);
        com.quarinex.pos.activity.PosProductSaleCashierActivity checkout = checkoutC.get();
        androidx.recyclerview.widget.RecyclerView types = checkout.findViewById(com.quarinex.pos.R.id.recycler_view);
        session.waitFor("the pay types", () -> types.getAdapter() != null && types.getAdapter().getItemCount() > 0);
        settle();
        look("pos-checkout", checkout.getWindow().getDecorView());
        ScreenCheck.touch(types.getChildAt(0));
        session.waitFor("the amount dialog", () -> dialog.apply(checkout) != null);
        look("pos-checkout-pay", dialog.apply(checkout));
        ScreenCheck.touch(dialog.apply(checkout).findViewById(com.quarinex.pos.R.id.cancel));
        checkoutC.pause().stop().destroy();
        saleC.pause().stop().destroy();
    }
}
