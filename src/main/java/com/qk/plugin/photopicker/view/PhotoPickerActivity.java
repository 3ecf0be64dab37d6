/*
 * Lists every image path in MediaStore's external images, newest modified first, as a
 * multiple-choice grid of square Picasso thumbnails. The photos list is filled once in onCreate
 * and backs both the adapter and the done button, so a grid position and a list index always
 * match. Done returns the checked paths in grid order. The back button finishes without setting a
 * result.
 */
package com.qk.plugin.photopicker.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.qk.plugin.customservice.utils.QKResourceUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Lets the player pick images from the device; returns their file paths as
 * "photo_picker_photo_url". The title bar takes the chat's colour ("currentColor").
 */
public class PhotoPickerActivity extends Activity {
    /**
     * Index i here is grid position i; the done handler relies on that.
     */
    private final ArrayList<String> photos = new ArrayList<String>();
    private GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(QKResourceUtil.getLayoutId(this, "qk_cs_activity_photo_picker"));
        findViewById(QKResourceUtil.getID(this, "rl_photo_picker_title")).setBackgroundResource(
                getIntent().getIntExtra("currentColor", QKResourceUtil.getColorId(this, "qk_cs_dark_blue")));
        findViewById(QKResourceUtil.getID(this, "btn_photo_picker_back")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(QKResourceUtil.getID(this, "btn_photo_picker_done")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ArrayList<String> picked = new ArrayList<String>();
                // In CHOICE_MODE_MULTIPLE the grid keeps a flag per checked position, and
                // untouched positions read false. Picking nothing therefore returns an empty list,
                // not no list.
                SparseBooleanArray checked = gridView.getCheckedItemPositions();
                for (int i = 0; i < photos.size(); i++) {
                    if (checked.get(i)) {
                        picked.add(photos.get(i));
                    }
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("photo_picker_photo_url", picked));
                finish();
            }
        });

        // Only the DATA column is requested, so getString(0) in the loop is the file path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves the list empty: the grid shows nothing and done returns an empty
        // list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                photos.add(cursor.getString(0));
            }
            cursor.close();
        }

        // Four cells per screen width, e.g. 270 px each on a 1080 px wide screen.
        final int size = getResources().getDisplayMetrics().widthPixels / 4;
        gridView = (GridView) findViewById(QKResourceUtil.getID(this, "gv_photo_picker"));
        // Multiple choice mode makes each tap toggle a cell's checked state, which the selector
        // background then shows.
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
        gridView.setAdapter(new BaseAdapter() {
            public int getCount() {
                return photos.size();
            }

            public Object getItem(int position) {
                return photos.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView == null ? new ImageView(PhotoPickerActivity.this) : (ImageView) convertView;
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                // The 6 px padding leaves a rim where the selector background shows around the
                // thumbnail.
                image.setPadding(6, 6, 6, 6);
                // 选中的图片显示彩色边框
                image.setBackgroundResource(QKResourceUtil.getDrawableId(PhotoPickerActivity.this, "qk_cs_photo_item_selector"));
                // Picasso scales each image to the cell size and centre-crops it to fill the
                // square. Loading into a recycled view replaces that view's earlier request.
                Picasso.with(PhotoPickerActivity.this).load(new File(photos.get(position))).resize(size, size).centerCrop().into(image);
                return image;
            }
        });
    }
}
