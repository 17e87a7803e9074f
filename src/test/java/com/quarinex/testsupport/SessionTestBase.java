package com.quarinex.testsupport;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;

/**
 * What a test that opens one session a test extends: the session its constructor names (the shared
 * {@link TestSession}, or a part's own kind of it), opened before each test and closed after it.
 */
public abstract class SessionTestBase<S extends TestSession> {

    private final Callable<S> open;

    protected S session;

    protected SessionTestBase(Callable<S> open) {
        this.open = open;
    }

    @Before
    public void setUp() throws Exception {
        session = open.call();
    }

    @After
    public void tearDown() {
        session.close();
    }
}
