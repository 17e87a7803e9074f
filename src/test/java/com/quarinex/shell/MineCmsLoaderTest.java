/*
 * Checks how MineCmsLoader.mergeEntities joins a CMS page answer with a tool answer built by hand.
 * With a CMS code of "0" and a tool code of "1001" it must give one entity with code "1000" and
 * data. A tool code of "1002" must make it throw KidException.
 */
package com.quarinex.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quarinex.common.model.BaseDataEntity;
import com.quarinex.component.function.net.KidException;
import com.quarinex.mine.app.MineCmsLoader;
import com.quarinex.mine.model.FunBean;
import com.quarinex.template.v3.CmsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mine CMS cache the start-up restores: a CMS page and a tool answer merge only as a matching pair. */
@RunWith(RobolectricTestRunner.class)
public class MineCmsLoaderTest {

    /**
     * Builds a CMS answer whose data is a JSON page holding only an empty "modules" array. The
     * caller picks the code.
     */
    private static BaseDataEntity<Object> cms(String code) {
        JSONObject page = new JSONObject();
        page.put("modules", new JSONArray());
        BaseDataEntity<Object> entity = new BaseDataEntity<>();
        entity.setCode(code);
        entity.setData(page);
        return entity;
    }

    /**
     * Builds a tool answer with an empty FunBean. Only its code differs between the tests.
     */
    private static BaseDataEntity<FunBean> tools(String code) {
        BaseDataEntity<FunBean> entity = new BaseDataEntity<>();
        entity.setCode(code);
        entity.setData(new FunBean());
        return entity;
    }

    @Test
    public void matchingCodesMergeIntoOneSuccessfulPage() throws Exception {
        BaseDataEntity<CmsData> merged = new MineCmsLoader().mergeEntities(cms("0"), tools("1001"));
        assertEquals("1000", merged.getCode());
        assertNotNull(merged.getData());
    }

    @Test
    public void aToolAnswerThatFailedIsRefused() throws Exception {
        // The empty catch is how this test passes: the merge has to throw KidException before fail
        // is reached.
        try {
            new MineCmsLoader().mergeEntities(cms("0"), tools("1002"));
            fail("merged a failed tool answer");
        } catch (KidException expected) {
        }
    }
}
