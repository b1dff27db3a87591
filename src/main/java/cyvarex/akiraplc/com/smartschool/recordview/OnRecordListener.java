/*
 * Four recording callbacks: start, cancel, finish carrying a recordTime value, and a
 * less-than-a-second case.
 */
package cyvarex.akiraplc.com.smartschool.recordview;

public interface OnRecordListener {

    void onStart();

    void onCancel();

    void onFinish(long recordTime);

    void onLessThanSecond();
}
