// Stand-in for the xUtils framework, written for this project: a database call that failed.
package org.xutils.ex;

/**
 * Extends Exception here, where the xUtils class derives from IOException through BaseException.
 */
public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}
