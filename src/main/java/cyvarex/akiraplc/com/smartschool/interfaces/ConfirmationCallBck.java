/*
 * Declares a single callback, OK, that takes no arguments and returns nothing.
 */
package cyvarex.akiraplc.com.smartschool.interfaces;

public interface ConfirmationCallBck {

    void OK();
}
