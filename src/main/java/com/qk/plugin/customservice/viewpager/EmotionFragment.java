/*
 * Builds one page of the emotion panel as a seven-column grid. It lists assets/ems, drops the
 * delete image, sorts the names and takes this page's slice of 20. It then appends the delete key,
 * so every page ends with it. Taps go to the shared listener from GlobalOnItemClickManager, which
 * reads the tapped file name from this grid's adapter.
 */
package com.qk.plugin.customservice.viewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One page of the emotion panel: up to 20 emotions from assets/ems, then the delete key
 * (ems/ems_delete.png, the one file there that is not an emotion).
 */
public class EmotionFragment extends Fragment {
    static final String DELETE = "ems_delete.png";
    private static final int emsNumOfEveryFragment = 20;

    public static EmotionFragment newInstance(int page) {
        EmotionFragment fragment = new EmotionFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = getActivity();
        List<String> emotions = new ArrayList<String>();
        try {
            // If listing fails, the list stays empty and the page shows only the delete key.
            emotions.addAll(Arrays.asList(context.getAssets().list("ems")));
        } catch (IOException e) {
            e.printStackTrace();
        }
        emotions.remove(DELETE);
        Collections.sort(emotions);
        // Page n covers sorted positions n*20 to n*20+19. With 45 emotions, page 2 gets positions
        // 40 to 44 and then the delete key, six cells in all.
        int start = getArguments().getInt("page") * emsNumOfEveryFragment;
        final List<String> items = new ArrayList<String>(
                emotions.subList(start, Math.min(start + emsNumOfEveryFragment, emotions.size())));
        items.add(DELETE);

        GridView grid = new GridView(context);
        // Twenty emotions plus the delete key make 21 cells, three full rows of seven.
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        // Cells are 36 dp square converted to pixels, e.g. 72 px at density 2.
        final int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return items.size();
            }

            public Object getItem(int position) {
                return items.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as it is; each call resets its size and decodes its
                // image again from assets.
                ImageView image = convertView == null ? new ImageView(context) : (ImageView) convertView;
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                image.setImageBitmap(loadEmotion(context, items.get(position)));
                return image;
            }
        });
        grid.setOnItemClickListener(GlobalOnItemClickManager.getInstance().getOnItemClickListener());
        return grid;
    }

    /**
     * Also used by GlobalOnItemClickManager, so the input field shows the same picture as the
     * grid. It returns null when the asset cannot be opened, and BitmapFactory also gives null for
     * data it cannot decode.
     */
    static Bitmap loadEmotion(Context context, String name) {
        try {
            InputStream in = context.getAssets().open("ems/" + name);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
