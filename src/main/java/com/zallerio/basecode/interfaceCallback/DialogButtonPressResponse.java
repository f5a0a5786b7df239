package com.zallerio.basecode.interfaceCallback;

import android.app.Dialog;

/**
 * Receives button presses from the app's alert dialogs. requestCode is the code the dialog was
 * shown with.
 */
public interface DialogButtonPressResponse {

    void dialogOKButtonPressed(Dialog dialog, int requestCode);

    void dialogLeftButtonPressed(Dialog dialog, int requestCode);

    void dialogRightButtonPressed(Dialog dialog, int requestCode);
}
