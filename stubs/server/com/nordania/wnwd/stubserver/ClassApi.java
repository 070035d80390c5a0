package com.nordania.wnwd.stubserver;

/** The stub server's endpoints for study classes: members, tasks, class tests and class Q&A. */
class ClassApi {

    static void register(StubServer s) {
    }
}
