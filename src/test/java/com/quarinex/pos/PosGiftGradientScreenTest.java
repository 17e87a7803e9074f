package com.quarinex.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.home.tools.LSCommonCaptureActivity;
import com.quarinex.pos.activity.PosSelectGiftGradientActivity;
import com.quarinex.pos.model.PosGiftSaleResponse;
import com.quarinex.router.Router;
import com.quarinex.testsupport.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Gradient gift rules ("giftselectgradient", opened through the router by the gift distribution
 * screen, with its extras, for a rule of stage mode 1): gifts are counted per stage, a stage is
 * ticked, and confirm hands the rule back with its ticked stage, the gift quantities to send and the
 * gifts' price; nothing ticked is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PosGiftGradientScreenTest {

    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().router().pos();
    }

    @After
    public void tearDown() {
        session.close();
    }

    private static PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean gift(String code, int price, int amount) {
        PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean sku = new PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean();
        sku.setGoodsCode(code);
        sku.setGoodsName("Gift " + code);
        sku.setPrice(price);
        sku.setAmount(amount);
        return sku;
    }

    private static PosGiftSaleResponse.ResultBean.RuleListBean.StagesBean stage(String stage, PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean sku) {
        PosGiftSaleResponse.ResultBean.RuleListBean.StagesBean s = new PosGiftSaleResponse.ResultBean.RuleListBean.StagesBean();
        s.setStage(stage);
        s.setNum("1");
        s.setSkuList(new ArrayList<>(Arrays.asList(sku)));
        return s;
    }

    /** The rule 77 (3 gifts at most): stage 1 gives up to 2 of G0003, stage 2 up to 5 of G0004; its screen opened. */
    private PosSelectGiftGradientActivity openTheRule() throws Exception {
        Application app = session.app;
        PosGiftSaleResponse.ResultBean.RuleListBean rule = new PosGiftSaleResponse.ResultBean.RuleListBean();
        rule.setRuleId(77);
        rule.setStageMode(1);
        rule.setGiftGrantAmt(3);
        rule.setStages(new ArrayList<>(Arrays.asList(stage("1", gift("G0003", 1500, 2)), stage("2", gift("G0004", 900, 5)))));
        // the extras the gift distribution screen sends for the rule it opens (row 0)
        Bundle data = new Bundle();
        data.putSerializable("ruleListBean", rule);
        data.putInt("ruleid", rule.getRuleId());
        data.putString("posid", "S001-1");
        data.putString("uid", "0");
        data.putInt("index", 0);
        Router.getInstance().build("giftselectgradient").with(data).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PosSelectGiftGradientActivity.class.getName(), intent.getComponent().getClassName());
        PosSelectGiftGradientActivity screen = Robolectric.buildActivity(PosSelectGiftGradientActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        PosSaleScreenTest.waitUntil("the rule's stages", () -> list.getAdapter().getItemCount() == 2);
        return screen;
    }

    /** In the row of the list at the position: its first gift tapped (one more) the times given, then the stage ticked. */
    private static void chooseGiftsAndTick(RecyclerView list, int position, int gifts) {
        for (int i = 0; i < gifts; i++) {
            TestSession.laidOut(list);
            ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(position).itemView;
            ((ViewGroup) row.findViewById(R.id.ll_skus)).getChildAt(0).findViewById(R.id.iv_select).performClick();
        }
        TestSession.laidOut(list);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_select).performClick();
    }

    @Test
    public void ticksAStageWithGiftsAndReturnsTheRule() throws Exception {
        PosSelectGiftGradientActivity screen = openTheRule();
        RecyclerView list = screen.findViewById(R.id.recycler_view);

        // nothing ticked yet: refused, the screen stays
        screen.ensureButton.performClick();
        assertFalse(screen.isFinishing());

        TestSession.laidOut(list);
        ViewGroup first = (ViewGroup) list.findViewHolderForAdapterPosition(0).itemView;
        ViewGroup gifts = first.findViewById(R.id.ll_skus);
        gifts.getChildAt(0).findViewById(R.id.iv_select).performClick();   // one more gift
        TestSession.laidOut(list);
        first = (ViewGroup) list.findViewHolderForAdapterPosition(0).itemView;
        ((ViewGroup) first.findViewById(R.id.ll_skus)).getChildAt(0).findViewById(R.id.iv_select).performClick();
        first.findViewById(R.id.iv_select).performClick();                  // tick stage 1
        screen.ensureButton.performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        PosGiftSaleResponse.ResultBean.RuleListBean back = (PosGiftSaleResponse.ResultBean.RuleListBean)
                shadowOf(screen).getResultIntent().getSerializableExtra("ruleListBean");
        assertTrue(back.isSelect());
        assertEquals(3000, back.getRulePrice());
        assertTrue(back.getStages().get(0).isSelect());
        assertFalse(back.getStages().get(1).isSelect());
        PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean sent = back.getStages().get(0).getSkuList().get(0);
        assertEquals(2, sent.getCount());
        assertEquals(Integer.valueOf(2), sent.getRuleinfonewBean().getReqNum());
        assertEquals(77, sent.getRuleinfonewBean().getRuleId());
    }

    /**
     * Gifts chosen in a stage that a scan then hides still count: 2 in stage 1, the list narrowed
     * to stage 2 by scanning G0004 (the scan screen, "lsscan", answering under "queryGift"), 2 more
     * there; 4 gifts where the rule gives 3 are refused and the screen stays.
     */
    @Test
    public void giftsOfAStageHiddenByAScanStillCountAgainstTheRule() throws Exception {
        PosSelectGiftGradientActivity screen = openTheRule();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        chooseGiftsAndTick(list, 0, 2);

        Router.getInstance().build("lsscan").withString("callbackName", "queryGift").navigation(session.app);
        Robolectric.buildActivity(LSCommonCaptureActivity.class, shadowOf(session.app).getNextStartedActivity())
                .setup().get().onScanned("G0004");
        PosSaleScreenTest.waitUntil("stage 2 alone", () -> list.getAdapter().getItemCount() == 1);
        chooseGiftsAndTick(list, 0, 2);
        screen.ensureButton.performClick();

        assertEquals("选择数量大于可赠送数量", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
