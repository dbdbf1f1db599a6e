// Stand-in for PictureSelector 2.x, which no registry here serves in that version. It hands the
// choice to the system's picker (gallery) or camera, for the given request code.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return new PictureSelectionModel(activity, intent);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    /** The picked file of a result Intent: its data Uri. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        Uri uri = data == null ? null : data.getData();
        if (uri != null) {
            result.add(new LocalMedia(uri.getPath()));
        }
        return result;
    }

    public static class PictureSelectionModel {
        private final Activity activity;
        private final Intent intent;

        PictureSelectionModel(Activity activity, Intent intent) {
            this.activity = activity;
            this.intent = intent;
        }

        /**
         * The selection settings ignore their arguments here, whereas the library applies them to
         * its picker.
         */
        public PictureSelectionModel maxSelectNum(int max) {
            return this;
        }

        public PictureSelectionModel minSelectNum(int min) {
            return this;
        }

        public PictureSelectionModel selectionMode(int mode) {
            return this;
        }

        public PictureSelectionModel freeStyleCropEnabled(boolean enabled) {
            return this;
        }

        public PictureSelectionModel imageFormat(String suffix) {
            return this;
        }

        public void forResult(int requestCode) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
