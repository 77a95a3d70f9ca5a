/*
 * Dispatches the three items of the row popup menu. Delete opens a confirmation dialog whose YES
 * goes to MenuDeleteListener, play sends the row's file to an audio viewer, and share sends the
 * file through a chooser. All the state it needs comes from the OptionsClickListener captured at
 * construction, which holds the adapter, the file and the row position.
 */
package com.obralix.tool.setcallertune;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Method;

class OptionsMenuListener implements PopupMenu.OnMenuItemClickListener {
    final OptionsClickListener optionsClickListener;

    OptionsMenuListener(OptionsClickListener optionsClickListener) {
        this.optionsClickListener = optionsClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The nested tests handle delete last. Any item other than delete, play or share returns
        // false, so the menu treats the click as unhandled.
        if (menuItem.getItemId() != R.id.ic_delete) {
            if (menuItem.getItemId() != R.id.ic_play) {
                if (menuItem.getItemId() != R.id.ic_share) {
                    return false;
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("audio/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, this.optionsClickListener.adapter.context.getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + this.optionsClickListener.adapter.context.getPackageName());
                // Sent as a content URI through the manifest's FileProvider, as the row's share button does.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this.optionsClickListener.adapter.context, "com.obralix.tool.setcallertune.provider", new File(this.optionsClickListener.adapter.ringtonePaths.get(this.optionsClickListener.position))));
                this.optionsClickListener.adapter.getFragment().getActivity().startActivity(Intent.createChooser(shareIntent, "Share Audio using"));
                return true;
            }
            // From Android N a file URI put in an intent throws at startActivity. The hidden
            // StrictMode method is called by reflection to switch that check off, and any failure
            // is only printed, so the play intent is still sent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Intent playIntent = new Intent();
            playIntent.setAction(Intent.ACTION_VIEW);
            // Play uses the File captured when the row was bound, while share looks the path up
            // again by position in the adapter's list.
            playIntent.setDataAndType(Uri.fromFile(this.optionsClickListener.file), "audio/*");
            this.optionsClickListener.adapter.getFragment().getActivity().startActivity(playIntent);
            return true;
        }
        // The builder is stored in the fragment's shared dialogBuilder field, the same field
        // DeleteClickListener uses.
        this.optionsClickListener.adapter.getFragment().dialogBuilder = new AlertDialog.Builder(this.optionsClickListener.adapter.getFragment().getActivity());
        this.optionsClickListener.adapter.getFragment().dialogBuilder.setMessage("Are you sure you want delete this?");
        this.optionsClickListener.adapter.getFragment().dialogBuilder.setPositiveButton("YES", new MenuDeleteListener(this));
        this.optionsClickListener.adapter.getFragment().dialogBuilder.setNegativeButton("NO", new MenuCancelListener(this));
        this.optionsClickListener.adapter.getFragment().dialogBuilder.show();
        return true;
    }
}
