/*
 * Runs when YES is pressed in the row delete dialog. It deletes the file at the stored row
 * position if it exists, removes that path from the adapter's list and redraws. The adapter and
 * position come from the DeleteClickListener that built the dialog.
 */
package com.obralix.tool.setcallertune;

import android.content.DialogInterface;
import android.view.View;

import java.io.File;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener deleteListener;

    ConfirmDeleteListener(DeleteClickListener deleteClickListener) {
        this.deleteListener = deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File file = new File(this.deleteListener.adapter.ringtonePaths.get(this.deleteListener.position));
        if (file.exists()) {
            file.delete();
        }
        // The path is removed by index even when the file was already gone, so the row disappears
        // either way.
        this.deleteListener.adapter.ringtonePaths.remove(this.deleteListener.position);
        this.deleteListener.adapter.notifyDataSetChanged();
        // Once the list is empty, the fragment's static placeholder is shown, because the adapter
        // alone would just draw nothing.
        if (this.deleteListener.adapter.ringtonePaths.size() == 0) {
            RingtoneListFragment.emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
