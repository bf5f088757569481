/*
 * Checked exception for badge update failures, optionally wrapping an underlying cause.
 */
package app.badge;

public class BadgeException extends Exception {
    public BadgeException(String str) {
        super(str);
    }

    public BadgeException(String str, Exception exc) {
        super(str, exc);
    }
}
