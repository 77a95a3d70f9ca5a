/*
 * Opens a popup menu for one ringtone row when its options button is tapped, anchoring it to the
 * holder's options button. It keeps the adapter, row holder, file and bound position so that
 * OptionsMenuListener, and the delete and cancel listeners behind it, can all act on that one row.
 */
package com.obralix.tool.setcallertune;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import java.io.File;

class OptionsClickListener implements View.OnClickListener {
    final RingtoneListFragment.RingtoneFileAdapter adapter;
    final File file;
    final RingtoneListFragment.RingtoneFileAdapter.RingtoneFileHolder holder;
    final int position;

    OptionsClickListener(RingtoneListFragment.RingtoneFileAdapter adapter, RingtoneListFragment.RingtoneFileAdapter.RingtoneFileHolder holder, File file, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popupMenu = new PopupMenu(this.adapter.getFragment().getActivity(), this.holder.optionsButton);
        popupMenu.getMenuInflater().inflate(R.menu.creation_mennu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new OptionsMenuListener(this));
        popupMenu.show();
    }
}
