/*
 * Stand-in for xUtils 3's DbException (xUtils is not served on Maven Central).
 * Here: the checked error the DbManager stand-in throws when SQLite or entity mapping fails.
 */
package org.xutils.ex;

public class DbException extends Exception {

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }
}
