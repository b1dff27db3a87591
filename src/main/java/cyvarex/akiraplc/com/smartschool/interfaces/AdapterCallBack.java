/*
 * Declares one callback that hands back an item of type T, its position, its view and a click
 * flag.
 */
package cyvarex.akiraplc.com.smartschool.interfaces;

import android.view.View;

public interface AdapterCallBack<T> {
    void callback(T t,int position,View view,boolean isClick);
}
