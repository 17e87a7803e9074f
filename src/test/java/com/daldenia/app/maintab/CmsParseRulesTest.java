package com.daldenia.app.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.daldenia.app.maintab.cms.model.CmsModel777001;
import com.daldenia.app.maintab.cms.model.CmsModel777004;
import com.quarinex.template.KWTemplate;
import com.quarinex.template.v3.CmsComponentNo;
import com.quarinex.template.v3.CmsData;
import com.quarinex.template.v3.CmsDataParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import solar.SolarTerms;

/**
 * The rules the portal page rests on: a CMS page keeps only modules whose component name and
 * model are registered, in page order, with their props and anchors; the daily-word page names
 * the solar term of a date.
 */
@RunWith(RobolectricTestRunner.class)
public class CmsParseRulesTest {

    @Test
    public void pageKeepsOnlyRegisteredModulesWithTheirProps() {
        KWTemplate.init(RuntimeEnvironment.getApplication(), false);
        CmsComponentNo.registerViewType("universal/Carousel", 777001);
        CmsComponentNo.registerViewType("universal/AritcleList", 777004);
        // a name registered under a type no model table knows
        CmsComponentNo.registerViewType("universal/Video", 123456);

        CmsData data = CmsDataParser.parseData(JSON.parseObject("{\"pageInfo\":{\"title\":\"Home\"},\"modules\":["
                + "{\"name\":\"universal/Carousel\",\"props\":{\"height\":200,\"list\":[{\"src\":\"a.png\",\"link\":\"main\"}]}},"
                + "{\"name\":\"universal/Unknown\",\"props\":{}},"
                + "{\"name\":\"universal/Video\",\"props\":{}},"
                + "{\"name\":\"universal/AritcleList\",\"anchor\":\"news\",\"props\":{\"businessTag\":\"retail\"}}]}"));

        assertEquals("Home", data.getPageInfo().getTitle());
        assertEquals(2, data.getList().size());
        CmsModel777001 carousel = (CmsModel777001) data.getList().get(0);
        assertEquals(777001, carousel.getViewType());
        assertEquals(200, carousel.getHeight());
        assertEquals("main", carousel.getList().get(0).getLink());
        // props left out keep the model's defaults
        assertEquals(true, carousel.getShowMarginBottom());
        CmsModel777004 articles = (CmsModel777004) data.getList().get(1);
        assertEquals("retail", articles.getBusinessTag());
        assertEquals("news", articles.getAnchor());
    }

    @Test
    public void solarTermsFallOnTheirDays() {
        SolarTerms terms = new SolarTerms();
        assertEquals("立春", terms.describe(2024, 2, 4));
        assertEquals("春分", terms.describe(2025, 3, 20));
        assertEquals("冬至", terms.describe(2026, 12, 22));
        assertNull(terms.describe(2026, 12, 15));
    }
}
