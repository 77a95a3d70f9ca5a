/*
 * Handles a row's delete button by building a YES/NO confirmation dialog on the owning fragment.
 * YES hands over to ConfirmDeleteListener, which reads this object's adapter and position, and NO
 * just cancels the dialog. The builder is stored in the fragment's shared dialogBuilder field,
 * replacing any earlier one.
 */
package com.obralix.tool.setcallertune;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final RingtoneListFragment.RingtoneFileAdapter adapter;
    /**
     * This is the row index fixed when the row was bound, and ConfirmDeleteListener deletes the
     * path at this index.
     */
    final int position;

    DeleteClickListener(RingtoneListFragment.RingtoneFileAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.getFragment().dialogBuilder = new AlertDialog.Builder(this.adapter.getFragment().getActivity());
        this.adapter.getFragment().dialogBuilder.setMessage("Are you sure you want delete this?");
        this.adapter.getFragment().dialogBuilder.setPositiveButton("YES", new ConfirmDeleteListener(this));
        this.adapter.getFragment().dialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        this.adapter.getFragment().dialogBuilder.show();
    }
}
