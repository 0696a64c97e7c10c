// Small stand-in for the xUtils 3 API (DbException), written for this app.
package org.xutils.ex;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
