/*
 * Declares a success callback that receives an ImageModel and a failure callback that receives a
 * message string.
 */
package cyvarex.akiraplc.com.smartschool.interfaces;

import cyvarex.akiraplc.com.smartschool.model.ImageModel;

public interface VolleyCallback<T> {
    void onSucess(ImageModel imageModel);
    void onFailure(String message);
}
