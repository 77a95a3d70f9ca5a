/*
 * Lists the app's saved images again each time the fragment resumes. onCreateView only inflates
 * the layout, wires the create button to WallActivity and sets up the grid. onResume rescans the
 * folder, toggles the empty placeholder and attaches a new CreationAdapter over the static
 * creationFiles list. emptyLayout is static and public, so code outside the fragment can reach the
 * placeholder.
 */
package com.obralix.tool.setcallertune;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import adapters.CreationAdapter;
import utils.AppFolders;

/**
 * Shows images from AppFolders.wallpaperFolder in a two-column grid, in descending name order.
 */
public class CreationListFragment extends Fragment {

    /**
     * Static, so the list outlives any one fragment instance. scanImages replaces it with a new
     * list rather than clearing it, so the clear in onCreateView only empties the list object held
     * at that moment.
     */
    public static ArrayList<String> creationFiles = new ArrayList<String>();
    CreationAdapter adapter;
    RecyclerView recyclerView;
    public static LinearLayout emptyLayout;

    /**
     * Walks the folder's entries from last to first and keeps the qualifying image paths, then
     * sorts and reverses them into descending path order; for example a.jpg, c.png and b.jpeg come
     * out as c.png, b.jpeg, a.jpg. A null listing, such as for a missing folder, leaves the new
     * list empty.
     */
    private void scanImages(File f) {
        creationFiles = new ArrayList<String>();
        File[] files = f.listFiles();
        if (files != null) {
            for (int i = files.length - 1; i >= 0; i--) {
                String path = files[i].toString();
                File file = new File(path);
                Log.d(file.length() + "", file.length() + "");
                // Size is checked first, so a file of 1024 bytes or less is skipped whatever its
                // name. The extension tests match anywhere in the path, not only at the end, and
                // .jpeg needs its own test because it does not contain .jpg.
                if (file.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");
                } else if (file.toString().contains(".jpg") || file.toString().contains(".png")
                        || file.toString().contains(".jpeg")) {
                    creationFiles.add(path);
                }
                System.out.println(path);
            }
            Collections.sort(creationFiles);
            Collections.reverse(creationFiles);
        } else {
            System.out.println("Empty Folder");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.s_activity_my_creation, container, false);
        creationFiles.clear();
        emptyLayout = rootView.findViewById(R.id.no_image);
        ImageView btnCreate = rootView.findViewById(R.id.btn_createnew);
        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WallActivity.class);
                startActivity(intent);
            }
        });

        recyclerView = rootView.findViewById(R.id.rv_mycreation);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));

        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescanning here rather than in onCreateView picks up images that were added or removed
        // while another screen was open.
        scanImages(new File(AppFolders.wallpaperFolder + "/"));

        if (creationFiles.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        // A new adapter is needed each time, because scanImages replaced the list object that the
        // previous adapter held.
        adapter = new CreationAdapter(getActivity(), creationFiles);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
