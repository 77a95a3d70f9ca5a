/*
 * Carries out the delete confirmed from a row's popup menu, the same way ConfirmDeleteListener
 * does. It reaches the adapter and position through OptionsMenuListener and its
 * OptionsClickListener. The file is removed from storage if present, its path is dropped from the
 * adapter's list, and the static empty placeholder is shown when no rows remain.
 */
package com.obralix.tool.setcallertune;

import android.content.DialogInterface;
import android.view.View;

import java.io.File;

class MenuDeleteListener implements DialogInterface.OnClickListener {
    final OptionsMenuListener menuListener;

    MenuDeleteListener(OptionsMenuListener optionsMenuListener) {
        this.menuListener = optionsMenuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File file = new File(this.menuListener.optionsClickListener.adapter.ringtonePaths.get(this.menuListener.optionsClickListener.position));
        if (file.exists()) {
            file.delete();
        }
        this.menuListener.optionsClickListener.adapter.ringtonePaths.remove(this.menuListener.optionsClickListener.position);
        this.menuListener.optionsClickListener.adapter.notifyDataSetChanged();
        if (this.menuListener.optionsClickListener.adapter.ringtonePaths.size() == 0) {
            RingtoneListFragment.emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
