package com.nordania.wnwd.stubserver;

/** The stub server's endpoints for the question feeds, channels, questions, answers and comments. */
class FeedApi {

    static void register(StubServer s) {
    }
}
