/*
 * Declares one callback that receives a text string when a button is clicked.
 */
package cyvarex.akiraplc.com.smartschool.interfaces;

public interface BottomSheetListener {

    void onButtonClicked(String text);
}
