package com.nordania.wnwd.stubserver;

/** The stub server's endpoints for the course catalogue, goods, lessons, downloads and comments. */
class CourseApi {

    static void register(StubServer s) {
    }
}
