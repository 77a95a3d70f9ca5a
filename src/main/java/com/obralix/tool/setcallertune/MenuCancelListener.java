/*
 * Dismisses the popup menu's delete confirmation when NO is pressed; the OptionsMenuListener
 * passed in is not kept.
 */
package com.obralix.tool.setcallertune;

import android.content.DialogInterface;

class MenuCancelListener implements DialogInterface.OnClickListener {
    MenuCancelListener(OptionsMenuListener optionsMenuListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
