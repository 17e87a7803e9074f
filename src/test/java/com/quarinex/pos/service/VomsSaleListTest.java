/*
 * Builds the all-sale presenter once for a member and once for a walk-in customer on a logged-in
 * session with POS settings chosen, attaches a recording screen, requests the salable list and
 * checks the map it passes to showSaleGroups, keyed by package type.
 */
package com.quarinex.pos.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quarinex.pos.model.VirtualServiceSalableListModel;
import com.quarinex.pos.presenter.PosVSAllSalePresenter;
import com.quarinex.pos.presenter.PosVSAllSaleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * Selling service packages: the store's salable packages come grouped by package type; the
 * members-only package (salable "2") is offered to a member and hidden from a walk-in customer.
 */
@RunWith(RobolectricTestRunner.class)
public class VomsSaleListTest {

    private VomsTestSupport pos;

    @Before
    public void setUp() throws Exception {
        pos = new VomsTestSupport();
        // Login comes first because choosePosSettings works on the main screen that launchAndLogin
        // returns.
        pos.choosePosSettings(pos.launchAndLogin());
    }

    @After
    public void tearDown() {
        pos.close();
    }

    @SuppressWarnings("unchecked")
    private Map<String, List<VirtualServiceSalableListModel>> groups(boolean member) throws Exception {
        PosVSAllSalePresenter presenter = new PosVSAllSalePresenter(member);
        presenter.attachView(pos.screen(PosVSAllSaleView.class));
        presenter.getSaleableList();
        // await blocks until the recording screen receives showSaleGroups and returns its
        // arguments; the first is the grouped map.
        return (Map<String, List<VirtualServiceSalableListModel>>) pos.await("showSaleGroups")[0];
    }

    @Test
    public void packagesAreGroupedAndMembersOnlyOnesHiddenFromWalkIns() throws Exception {
        Map<String, List<VirtualServiceSalableListModel>> member = groups(true);
        assertEquals("Baby Swim 10x", member.get("1").get(0).getStkName());
        assertEquals("Massage Card", member.get("2").get(0).getStkName());
        assertEquals("Yoga Month", member.get("0").get(0).getStkName());
        // Type 9 must be present as an empty list; a missing key would make get return null and
        // the test would fail with an exception.
        assertTrue(member.get("9").isEmpty());

        Map<String, List<VirtualServiceSalableListModel>> walkIn = groups(false);
        // The walk-in keeps key 2 as an empty group, not a missing one.
        assertTrue(walkIn.get("2").isEmpty());
        assertEquals(1, walkIn.get("1").size());
    }
}
