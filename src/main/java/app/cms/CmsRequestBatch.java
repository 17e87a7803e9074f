/*
 * Collects CMS load requests and hands them to a sender in one batch. addRequest returns the batch
 * so calls can be chained, and it skips empty keys. submit prepares the config, sends the requests
 * and then clears the list, so the same batch object can be filled again for a later round.
 */
package app.cms;

import android.text.TextUtils;

import com.quarinex.cms.config.PelreTo;
import com.quarinex.cms.config.CmsRequestSender;
import com.quarinex.component.util.ListUtils;
import app.cms.model.CmsRequestInfo;

import java.util.ArrayList;
import java.util.List;

public class CmsRequestBatch {

    private PelreTo config;
    private List<CmsRequestInfo> requests;

    public CmsRequestBatch(PelreTo config) {
        this.config = config;
    }

    public CmsRequestBatch addRequest(String biz, CmsCallback callback) {
        if (!TextUtils.isEmpty(biz)) {
            CmsRequestInfo info = new CmsRequestInfo(biz, true, callback);
            if (requests == null) {
                requests = new ArrayList<>();
            }
            requests.add(info);
        }
        return this;
    }

    public void submit() {
        if (requests != null && !requests.isEmpty()) {
            config.prepare();
            new CmsRequestSender(config).send(ListUtils.copyOf(requests));
            if (requests != null) {
                requests.clear();
            }
        }
    }
}
