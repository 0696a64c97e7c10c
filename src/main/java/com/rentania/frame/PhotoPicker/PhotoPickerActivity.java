/*
 * Shows the device's images in a grid, newest first, optionally preceded by a camera cell, and
 * returns the chosen file paths to the caller. onCreate reads the extras, wires the views and
 * loads MediaStore paths into images. GridAdapter draws from images and selected, while
 * onCellClick changes selected or ends the screen. Every exit with a result goes through answer: a
 * single tap, the done button in multi mode, or a finished camera capture. When the camera cell is
 * shown it takes position 0, so grid positions are shifted by one against images.
 */
package com.rentania.frame.PhotoPicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rentania.frame.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片选择：参数 is_show_camera、select_mode（0 单选，1 多选）、max_num；选好后以 RESULT_OK 返回
 * 字符串列表 picker_result
 */
public class PhotoPickerActivity extends Activity {
    /**
     * Request codes: TAKE_PHOTO matches the camera activity result, and READ_IMAGES matches the
     * storage permission callback.
     */
    private static final int TAKE_PHOTO = 1, READ_IMAGES = 2;
    private final ArrayList<String> images = new ArrayList<>();
    /**
     * Paths picked in multi mode, in tap order. contains and remove compare by string, so a path
     * is held at most once.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private boolean showCamera;
    private int mode, max;
    /**
     * Set just before launching the camera so onActivityResult knows which file the capture was
     * written to.
     */
    private String cameraPath;
    private TextView doneTv;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        showCamera = getIntent().getBooleanExtra("is_show_camera", false);
        mode = getIntent().getIntExtra("select_mode", 0);
        // Clamped to at least 1, so a max_num of 0 or below still allows one pick. The default is
        // 9.
        max = Math.max(1, getIntent().getIntExtra("max_num", 9));
        doneTv = (TextView) findViewById(R.id.picker_done_tv);
        // The done button exists only in multi mode; single mode returns on the first tap.
        doneTv.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.picker_back_tv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        doneTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty selection keeps the screen open with a toast instead of returning an
                // empty list.
                if (selected.isEmpty()) {
                    Toast.makeText(PhotoPickerActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
                } else {
                    answer(selected);
                }
            }
        });
        GridView grid = (GridView) findViewById(R.id.picker_grid_gv);
        // The empty view appears while the adapter count is 0, that is, no images and no camera
        // cell.
        grid.setEmptyView(findViewById(R.id.picker_empty_tv));
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCellClick(position);
            }
        });
        String perm = Manifest.permission.READ_EXTERNAL_STORAGE;
        // Runtime permission is asked only on API 23 and later. loadImages still runs right away,
        // and the permission callback reloads afterwards.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{perm}, READ_IMAGES);
        }
        loadImages();
    }

    /**
     * Replaces images with every image path from MediaStore, newest first by DATE_ADDED. Any
     * exception from the query leaves the list empty or partial and is only printed. The cursor is
     * closed in every case, and the grid is refreshed afterwards.
     */
    private void loadImages() {
        images.clear();
        Cursor c = null;
        try {
            c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                // Skips rows whose DATA is null or whose file no longer exists on disk.
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reloads whatever the user chose, so a grant fills the grid without restarting the
        // screen.
        if (requestCode == READ_IMAGES) {
            loadImages();
        }
    }

    /**
     * Maps a grid position to a path and acts on it. With the camera cell shown, position 0 opens
     * the camera and position 3 reads images[2]. Mode 0 returns that path at once. Otherwise the
     * tap toggles the path in selected, refusing an addition once selected already holds max
     * paths.
     */
    private void onCellClick(int position) {
        if (showCamera && position == 0) {
            takePhoto();
            return;
        }
        String path = images.get(showCamera ? position - 1 : position);
        if (mode == 0) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            answer(one);
        } else if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= max) {
            Toast.makeText(this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        // Shows the count against the limit: 2 picked with max 9 gives 完成(2/9). With nothing
        // picked, the plain label comes back.
        doneTv.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + "/" + max + ")");
        // Redraws the cells so the check marks and tints follow selected.
        adapter.notifyDataSetChanged();
    }

    private void takePhoto() {
        // Uses the app's external cache when available, otherwise the internal cache. The
        // millisecond timestamp gives each capture its own file name.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        cameraPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        try {
            // Any exception from the launch shows a toast instead of crashing the picker.
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (Exception e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture returns nothing and keeps the picker open. A successful one returns
        // only the new photo, even in multi mode, leaving selected out.
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK && cameraPath != null) {
            ArrayList<String> one = new ArrayList<>();
            one.add(cameraPath);
            answer(one);
        }
    }

    /**
     * Puts the list under picker_result with RESULT_OK, then finishes, so the caller receives
     * exactly the paths passed in.
     */
    private void answer(ArrayList<String> paths) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("picker_result", paths);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The item count is the number of images, plus one when the camera cell is shown. getItem and
     * getItemId just echo the position, because clicks are resolved through onCellClick instead.
     */
    class GridAdapter extends BaseAdapter {
        public int getCount() {
            return images.size() + (showCamera ? 1 : 0);
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a cell only when no recycled view is given: an image filling the cell, then a
         * text overlay above it. They are added in that order so children 0 and 1 can be fetched
         * by index later. The height is the column width, or a third of the grid width while
         * columns are not yet measured.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                int size = ((GridView) parent).getColumnWidth();
                cell = new FrameLayout(PhotoPickerActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : parent.getWidth() / 3));
                ImageView iv = new ImageView(PhotoPickerActivity.this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(iv, new FrameLayout.LayoutParams(-1, -1));
                TextView tv = new TextView(PhotoPickerActivity.this);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(20);
                cell.addView(tv, new FrameLayout.LayoutParams(-1, -1));
            }
            ImageView iv = (ImageView) cell.getChildAt(0);
            TextView tv = (TextView) cell.getChildAt(1);
            // For the camera cell, the Glide request is cleared first so a recycled view's pending
            // image load cannot land on it.
            if (showCamera && position == 0) {
                Glide.clear(iv);
                iv.setImageDrawable(null);
                cell.setBackgroundColor(Color.parseColor("#888888"));
                tv.setText("拍照");
                tv.setBackgroundColor(Color.TRANSPARENT);
            } else {
                String path = images.get(showCamera ? position - 1 : position);
                cell.setBackgroundColor(Color.parseColor("#eeeeee"));
                // Glide loads the file asynchronously into the reused ImageView, replacing any
                // earlier request on that view.
                Glide.with(PhotoPickerActivity.this).load(new File(path)).centerCrop().into(iv);
                boolean on = selected.contains(path);
                tv.setText(on ? "✓" : "");
                // Selected cells get a check mark and a translucent tint. Other cells are reset so
                // recycled cells don't keep a stale mark.
                tv.setBackgroundColor(on ? Color.parseColor("#802c9d67") : Color.TRANSPARENT);
            }
            return cell;
        }
    }
}
