/*
 * Maps fifteen offline-check commands to activity classes from two packages, startcheck and
 * replaycheck. loadInto creates the private HashMap on its first call and then puts every pair;
 * later calls reuse the map and write the same values again. kwFindValueByCmd is a plain get, so
 * it requires loadInto to have run and returns null for any command not listed. All keys here are
 * lowercase and match case-sensitively.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.router.facade.template.IRouteRoot;
import com.telvivio.model_offline_check.activity.replaycheck.ChooseRePlayShelfActivity;
import com.telvivio.model_offline_check.activity.replaycheck.ChooseRePlayStoreActivity;
import com.telvivio.model_offline_check.activity.replaycheck.OffLineOfReplayCheckActivity;
import com.telvivio.model_offline_check.activity.replaycheck.OffLineOfReplayDetailActivity;
import com.telvivio.model_offline_check.activity.replaycheck.OffLineOfReplayEditGoodsActivity;
import com.telvivio.model_offline_check.activity.replaycheck.OffLineReplayInputGoodsDateActivity;
import com.telvivio.model_offline_check.activity.replaycheck.RePlayDeptListActivity;
import com.telvivio.model_offline_check.activity.startcheck.ChooseInventoryShelfActivity;
import com.telvivio.model_offline_check.activity.startcheck.OffLineDeptListActivity;
import com.telvivio.model_offline_check.activity.startcheck.OffLineInputGoodsDateActivity;
import com.telvivio.model_offline_check.activity.startcheck.OffLineOfCheckBeginDetailActivity;
import com.telvivio.model_offline_check.activity.startcheck.OffLineOfCheckInputGoodsActivity;
import com.telvivio.model_offline_check.activity.startcheck.OffLineOfStartCheckActivity;
import com.telvivio.model_offline_check.activity.startcheck.OffLineOfStartCheckDetailActivity;
import com.telvivio.model_offline_check.activity.startcheck.OffLineOfStartCheckPlanActivity;

import java.util.HashMap;
import java.util.Map;

import command.CommandValueProvider;

public class KW$$KRoute$$module_offline_check implements IRouteRoot,CommandValueProvider{
    /**
     * Starts null and is set only inside loadInto; nothing here clears it.
     */
    private Map<String,Class> routes;

    @Override
    public Class kwFindValueByCmd(String str) {
        // Throws NullPointerException when called before loadInto.
        return routes.get(str);
    }

    @Override
    public void loadInto() {
        if(null == routes){
            routes = new HashMap<String, Class>();
        }
        // Department choice has two entries: "choosedept" opens the startcheck class
        // OffLineDeptListActivity, and "replaychoosedept" opens the replaycheck class
        // RePlayDeptListActivity.
        routes.put("choosedept",OffLineDeptListActivity.class);
        routes.put("chooseinventoryshelf",ChooseInventoryShelfActivity.class);
        routes.put("choosereplayshelf",ChooseRePlayShelfActivity.class);
        routes.put("choosereplaystore",ChooseRePlayStoreActivity.class);
        routes.put("offlinecheckbegindetail",OffLineOfCheckBeginDetailActivity.class);
        routes.put("offlinecheckinputgoods",OffLineOfCheckInputGoodsActivity.class);
        // Goods-date entry splits the same way: "offlineinputgoodsdate" gives
        // OffLineInputGoodsDateActivity and "replayinputgoodsdate" gives
        // OffLineReplayInputGoodsDateActivity.
        routes.put("offlineinputgoodsdate",OffLineInputGoodsDateActivity.class);
        routes.put("offlinereplaydetail",OffLineOfReplayDetailActivity.class);
        routes.put("offlinereplayeditgoods",OffLineOfReplayEditGoodsActivity.class);
        // Near-identical keys differ in target: "offlinescheck" resolves to
        // OffLineOfStartCheckActivity, "offlinestartcheck" to OffLineOfStartCheckPlanActivity, and
        // "replayofflinescheck" to OffLineOfReplayCheckActivity.
        routes.put("offlinescheck",OffLineOfStartCheckActivity.class);
        routes.put("offlinestartcheck",OffLineOfStartCheckPlanActivity.class);
        routes.put("offlinestartcheckdetail",OffLineOfStartCheckDetailActivity.class);
        routes.put("replaychoosedept",RePlayDeptListActivity.class);
        routes.put("replayinputgoodsdate",OffLineReplayInputGoodsDateActivity.class);
        routes.put("replayofflinescheck",OffLineOfReplayCheckActivity.class);

    }


}
