// Stand-in for lzy ImagePicker (not served by any registry here): picks images with the system picker (or the camera) and hands them back as ImageItems.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Opens the system image picker (or the camera with {@link #EXTRAS_TAKE_PICKERS}) and finishes with
 * {@link ImagePicker#RESULT_CODE_ITEMS} and the chosen images, at most the select limit, copied to
 * files so the caller can read their paths.
 */
public class ImageGridActivity extends Activity {
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CAMERA = 2;

    private Uri photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        if (getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false)) {
            // The camera writes into a new media store entry when there is one, else it returns a thumbnail.
            photo = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (photo != null) camera.putExtra(MediaStore.EXTRA_OUTPUT, photo);
            startActivityForResult(camera, REQUEST_CAMERA);
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, ImagePicker.getInstance().getSelectLimit() > 1);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<ImageItem> items = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                File file = photo != null ? copy(photo, 0) : save(data == null ? null : (Bitmap) data.getParcelableExtra("data"));
                if (file != null) items.add(item(file));
            } else if (requestCode == REQUEST_PICK && data != null) {
                ArrayList<Uri> uris = new ArrayList<>();
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                int limit = ImagePicker.getInstance().getSelectLimit();
                for (int i = 0; i < uris.size() && items.size() < limit; i++) {
                    File file = copy(uris.get(i), i);
                    if (file != null) items.add(item(file));
                }
            }
        }
        if (items.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        }
        finish();
    }

    private static ImageItem item(File file) {
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        item.name = file.getName();
        return item;
    }

    private File save(Bitmap bitmap) {
        if (bitmap == null) return null;
        File out = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    /** A file Uri is used where it is; other content is copied to the cache. */
    private File copy(Uri uri, int n) {
        if ("file".equals(uri.getScheme())) return new File(uri.getPath());
        File out = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + n + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            for (int r; (r = in.read(buf)) > 0; ) os.write(buf, 0, r);
            return out;
        } catch (Exception e) {
            return null;
        }
    }
}
