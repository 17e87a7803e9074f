package com.quarinex.pos.returns;

import com.quarinex.testsupport.TestSession;

/**
 * The session of the return tests (the backend stand-in as proxy; the cashier logs in and chooses
 * the POS settings as a user does) and screens that record what their presenters tell them: the
 * shared {@link TestSession}.
 */
final class ReturnTestSupport extends TestSession {

    static final String POS_ID = "S001-POS1";

    ReturnTestSupport() throws Exception {
    }

    void stop() {
        close();
    }
}
