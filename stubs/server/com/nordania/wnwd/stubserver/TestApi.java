package com.nordania.wnwd.stubserver;

/** The stub server's endpoints for practice: knowledge points, items, papers, submissions, notes and reports. */
class TestApi {

    static void register(StubServer s) {
    }
}
