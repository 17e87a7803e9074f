package com.quarinex.testsupport;

import org.junit.After;
import org.junit.Before;

/** What a test that needs nothing more than the shared {@link TestSession} extends: one a test, closed after it. */
public abstract class SessionTestBase {

    protected TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession();
    }

    @After
    public void tearDown() {
        session.close();
    }
}
