/*
 * Declares no fields or methods, so an instance carries no data.
 */
package cyvarex.akiraplc.com.smartschool.model.academic;

public class Subject {
}
