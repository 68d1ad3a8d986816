// Stand-in for xUtils 2's DbException (xUtils is not served by any registry): a failed DbUtils
// operation, carrying the SQLite or reflection error as its cause.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
