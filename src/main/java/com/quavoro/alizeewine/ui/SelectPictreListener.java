/*
 * Callback for the three choices in SelectPictureDialog: camera, photo or cancel.
 */
package com.quavoro.alizeewine.ui;

public interface SelectPictreListener {
    void CameraOnclick();
    void PhotoOnclick();
    void CancelOnclick();

}
