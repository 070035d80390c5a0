package com.nordania.wnwd.stubserver;

/** The stub server's endpoints for orders, addresses and payment. */
class OrderApi {

    static void register(StubServer s) {
    }
}
