package com.nordania.wnwd.stubserver;

/** The stub server's endpoints for sign-up, log-in, the user's profile, follows, points and messages. */
class UserApi {

    static void register(StubServer s) {
    }
}
