package com.quarinex.pos.returns;

import com.quarinex.testsupport.TestSession;

/**
 * The POS session of the return tests (cashier E1001 logged in at store S001, the backend
 * stand-in as proxy) and screens that record what their presenters tell them: the shared
 * {@link TestSession}.
 */
final class ReturnTestSupport extends TestSession {

    static final String POS_ID = "S001-POS1";

    ReturnTestSupport() throws Exception {
        pos();
    }

    void stop() {
        close();
    }
}
