/*
 * Lets a host activity pick a gallery image, optionally square- or free-crop it with uCrop, then
 * downsample, EXIF-rotate and save it as a file in the app's external photos directory before
 * reporting through PhotoSelectCallback. doPickFromGallery starts the picker with request code 2,
 * and the host must forward its onActivityResult here. On that result the picked URI is kept in
 * the static mImageCaptureUri, and doCrop is launched when m_isCrop is set. A REQUEST_CROP result
 * then reads the file doCrop named in the static mCropImageUri. Each successful decode ends in
 * storeCropImage, which calls the callback, so setCallback must run before any result arrives.
 */
package com.solvira.mytrot_minho.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.solvira.mytrot_minho.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

///////////////////////////////////////////////////////////////////////////////
// Select Photo Utility
///////////////////////////////////////////////////////////////////////////////
public final class SelectPhotoManager {
    ///////////////////////////////////////////////////////////////////////////
    // Callback Interface
    ///////////////////////////////////////////////////////////////////////////
    public interface PhotoSelectCallback {
        void onFailedSelectImage();

        void onSelectImageDone(Bitmap image, File file);
    }

    /**
     * Used as the Context for files, toasts and content resolution, and as the activity that
     * launches the picker and cropper, so it also receives their results.
     */
    public Activity mActivity = null;
    public PhotoSelectCallback mCallback = null;

    /**
     * Static, so the URI set by the pick result is still there when the later crop result or
     * doCrop reads it, even across SelectPhotoManager instances.
     */
    public static Uri mImageCaptureUri;
    /**
     * Output file chosen by doCrop and read back by the REQUEST_CROP branch of onActivityResult.
     */
    public static Uri mCropImageUri;

    /**
     * When false, the picked image is stored directly without launching the cropper.
     */
    public boolean m_isCrop = true;
    /**
     * When true, the cropper gets the free-style flag instead of a fixed 1:1 aspect ratio.
     */
    public boolean m_isCrop_Freestyle = false;

    ///////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////
    public SelectPhotoManager(Activity p_activity) {
        Log.d("SelectPhotoManager", "SelectPhotoManager");
        Log.d("SelectPhotoManager", p_activity.getClass().getSimpleName());

        mActivity = p_activity;
    }

    public final SelectPhotoManager setCallback(PhotoSelectCallback p_callback) {
        mCallback = p_callback;
        return this;
    }

    public final SelectPhotoManager setIsCrop(boolean p_isCrop) {
        m_isCrop = p_isCrop;
        return this;
    }

    public final SelectPhotoManager setIsCropFreestyle(boolean p_isFreestyle) {
        m_isCrop_Freestyle = p_isFreestyle;
        return this;
    }

    /**
     * Returns a new rotated bitmap with filtering on, leaving src unchanged, so the caller holds
     * two bitmaps until one is dropped.
     */
    public static Bitmap rotateImage(Bitmap src, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);

        Bitmap bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                src.getHeight(), matrix, true);

        return bmp;
    }

    /**
     * Reads the EXIF orientation from a file path and undoes only the 90, 180 and 270 rotations.
     * Any other tag, including flipped orientations, returns the same bitmap. If the path cannot
     * be opened as a file, for example a content URI path, the IOException branch also returns the
     * input unchanged.
     */
    public static Bitmap checkOrientationAndRotate(Bitmap image, String PathofImage) {
        Bitmap resizedBitmap;

        ExifInterface exifInterface = null;
        // PathofImage is the path of the selected image
        try {
            exifInterface = new ExifInterface(PathofImage);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: {
                    resizedBitmap = rotateImage(image , 90);
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_180: {
                    resizedBitmap = rotateImage(image , 180);
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_270: {
                    resizedBitmap = rotateImage(image , 270);
                    break;
                }
                default: {
                    resizedBitmap = image;
                    break;
                }
            }
        } catch (IOException e) {
            resizedBitmap = image;
        }

        return resizedBitmap;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Crop Image ActivityForResult Call
    ///////////////////////////////////////////////////////////////////////////
    public final void doCrop() {
        Context l_context = mActivity;
        String l_pictureName = Long.valueOf(System.currentTimeMillis() / 1000).toString() + ".png";
        File l_path = l_context.getExternalFilesDir("/photos/");

        // Creates the photos directory first because uCrop writes its output into it.
        if (l_path != null && !l_path.exists()) l_path.mkdirs();

        mCropImageUri = Uri.fromFile(new File(l_path.toString(), l_pictureName));


        Uri uri = mImageCaptureUri;
        Intent intent = new Intent();

        // Crop Image Options Bundle
        Bundle options = new Bundle();
        // These keys are uCrop's extra names, and the activity reads them straight from the intent
        // extras.
        options.putParcelable("com.yalantis.ucrop.InputUri", uri);
        options.putParcelable("com.yalantis.ucrop.OutputUri", mCropImageUri);

        Bundle ext = new Bundle();
        // A 1:1 ratio forces a square crop unless free-style cropping was chosen.
        if (!m_isCrop_Freestyle) {
            options.putFloat("com.yalantis.ucrop.AspectRatioX", 1);
            options.putFloat("com.yalantis.ucrop.AspectRatioY", 1);
        } else {
            ext.putBoolean("com.yalantis.ucrop.FreeStyleCrop", true);
        }

        // 이미지 이동,확대축소
        int[] gestures = {UCropActivity.NONE, UCropActivity.SCALE, UCropActivity.NONE};
        ext.putIntArray("com.yalantis.ucrop.AllowedGestures", gestures);

        // Status Bar Color
        int status_bar_color = Color.parseColor("#383f4b");
        ext.putInt("com.yalantis.ucrop.StatusBarColor", status_bar_color);

        // Merges the extras into options so everything reaches the cropper as one extras bundle.
        options.putAll(ext);

        intent.setClass(l_context, UCropActivity.class);
        intent.putExtras(options);
        mActivity.startActivityForResult(intent, UCrop.REQUEST_CROP);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Pick Photo From Gallery
    ///////////////////////////////////////////////////////////////////////////
    public final void doPickFromGallery() {
        Activity l_activity = mActivity;

        Intent mediaChooser = new Intent(Intent.ACTION_PICK);
        mediaChooser.setType("vnd.android.cursor.dir/image");
        try {
            l_activity.startActivityForResult(mediaChooser, 2);
        } catch (ActivityNotFoundException ex2) {
            mediaChooser = new Intent();
            mediaChooser.setType("image/*");
            mediaChooser.setAction(Intent.ACTION_GET_CONTENT);
            l_activity.startActivityForResult(Intent.createChooser(mediaChooser, "Select Picture"), 2);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // getBitmapFactoryFromUri
    ///////////////////////////////////////////////////////////////////////////
    public final BitmapFactory.Options getBitmapFactoryFromUri(Uri p_uri) {
        InputStream l_inputStream = null;

        BitmapFactory.Options l_options = new BitmapFactory.Options();
        try {
            l_inputStream = mActivity.getContentResolver().openInputStream(p_uri);
            l_options.inJustDecodeBounds = true;
            l_options.inDither = true;
            l_options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            BitmapFactory.decodeStream(l_inputStream, null, l_options);
            l_inputStream.close();
        } catch (IOException e) {
            return l_options;
        }

        return l_options;
    }

    ///////////////////////////////////////////////////////////////////////////
    // getResizeBitmapFromUriWithRatio
    ///////////////////////////////////////////////////////////////////////////
    public final Bitmap getResizeBitmapFromUriWithRatio(Uri p_uri, double p_ratio) {
        InputStream l_inputStream = null;
        Bitmap l_bitmap = null;

        try {
            l_inputStream = mActivity.getContentResolver().openInputStream(p_uri);
            BitmapFactory.Options l_options = new BitmapFactory.Options();
            int l_sampleSize = Integer.highestOneBit((int) Math.floor(p_ratio));
            if (l_sampleSize == 0) {
                l_sampleSize = 1;
            }

            l_options.inSampleSize = l_sampleSize;
            l_bitmap = BitmapFactory.decodeStream(l_inputStream, null, l_options);
            l_inputStream.close();
        } catch (IOException e) {
            return l_bitmap;
        }

        return l_bitmap;
    }

    ///////////////////////////////////////////////////////////////////////////
    // onActivityResult
    ///////////////////////////////////////////////////////////////////////////
    public final void onActivityResult(int p_requestCode, int p_resultCode, Intent p_data) {

        Log.d("SelectPhotoManager", "onActivityResult");
        Log.d("SelectPhotoManager", "requestCode : " + p_requestCode);
        Log.d("SelectPhotoManager", "resultCode : " + p_resultCode);
        Log.d("SelectPhotoManager", "data : " + p_data);
        Log.i("SelectPhotoManager", "m_resultCode = " + p_resultCode);
        Log.i("SelectPhotoManager", "m_Activity.RESULT_OK = " + Activity.RESULT_OK);

        // Largest edge targeted by the downsampling, in pixels.
        int l_maxSize = 800;
        // Cancelled or failed results return without calling either callback method.
        if (p_resultCode != Activity.RESULT_OK) return;

        Context l_context = mActivity;

        try {
            if (p_requestCode == UCrop.REQUEST_CROP) {
                if (mCropImageUri == null) return;

                BitmapFactory.Options l_options = getBitmapFactoryFromUri(mCropImageUri);
                if (l_options.outWidth == -1 || l_options.outHeight == -1) return;

                // The ratio uses integer division. A 2000 px long edge gives 2000/800 = 2, sample
                // size 2 and a 1000 px edge. A 3000 px edge gives 3, then sample size 2 and a 1500
                // px edge.
                int l_witdhOrHeight = (l_options.outHeight >= l_options.outWidth) ? (int) l_options.outHeight : (int) l_options.outWidth;
                double l_ratio = (l_witdhOrHeight > l_maxSize) ? l_witdhOrHeight / l_maxSize : 1.0;
                Bitmap l_userImage = getResizeBitmapFromUriWithRatio(mCropImageUri, l_ratio);

                if (l_userImage != null) {
                    String l_dateString = Long.valueOf(System.currentTimeMillis() / 1000).toString();

                    String l_pictureName = "crop_" + l_dateString + ".png";
                    File l_path = l_context.getExternalFilesDir("/photos/");
                    if (l_path != null && !l_path.exists()) {
                        l_path.mkdirs();
                    }

                    Uri l_imgUri = Uri.fromFile(new File(l_path.toString(), l_pictureName));

                    // The rotation reads EXIF from the crop output file, and the rotated bitmap is
                    // saved under a new crop_ name.
                    storeCropImage(checkOrientationAndRotate(l_userImage, mCropImageUri.getPath()), l_imgUri.getPath());

                    // After a crop, the picked source is also removed if it is a file in the app's
                    // photos directory.
                    File fileToDelete = new File(mImageCaptureUri.getPath());
                    if (fileToDelete.exists() && l_path != null && l_path.equals(fileToDelete.getParentFile())) {
                        fileToDelete.delete();
                    }
                }
            } else if (p_requestCode == 2) {
                // Stored in the static field so that doCrop, and later the crop result, can read
                // the picked image.
                mImageCaptureUri = p_data.getData();
                Log.d("SelectPhotoManager", "requestCode == PICK_FROM_FILE");
                Log.d("SelectPhotoManager", "mImageCaptureUri : " + mImageCaptureUri);

                boolean l_useOriginImage = false;
                if (m_isCrop) {
                    try {
                        doCrop();
                        l_useOriginImage = false;
                    } catch (ActivityNotFoundException anfe) {
                        l_useOriginImage = true;
                    }
                } else {
                    l_useOriginImage = true;
                }

                if (l_useOriginImage) {
                    String l_dateString = Long.valueOf(System.currentTimeMillis() / 1000).toString();

                    String l_pictureName = "pick_" + l_dateString + ".png";
                    File l_path = l_context.getExternalFilesDir("/photos/");
                    if (l_path != null && !l_path.exists()) {
                        l_path.mkdirs();
                    }

                    File l_download_file = new File(l_path.toString(), l_pictureName);
                    Uri l_imgUri = Uri.fromFile(l_download_file);

                    // Same bounds check, downsampling and EXIF rotation as the crop branch, but
                    // the input is the picked URI and the output is a pick_ file.
                    BitmapFactory.Options l_options = getBitmapFactoryFromUri(mImageCaptureUri);
                    if (l_options.outWidth == -1 || l_options.outHeight == -1) return;

                    int l_witdhOrHeight = (l_options.outHeight >= l_options.outWidth) ? (int) l_options.outHeight : (int) l_options.outWidth;
                    double l_ratio = (l_witdhOrHeight > l_maxSize) ? l_witdhOrHeight / l_maxSize : 1.0;

                    Bitmap l_userImage = getResizeBitmapFromUriWithRatio(mImageCaptureUri, l_ratio);

                    if (l_userImage != null) {
                        storeCropImage(checkOrientationAndRotate(l_userImage, mImageCaptureUri.getPath()), l_imgUri.getPath());

                        if (l_download_file.exists() && m_isCrop) {
                            l_download_file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // removeTempFile
    ///////////////////////////////////////////////////////////////////////////
    public final void removeTempFile(Context p_context) {
        File l_path = mActivity.getExternalFilesDir("/photos/");
        if (l_path != null && !l_path.exists()) {
            l_path.mkdirs();
        }

        final File[] files = l_path.listFiles();
        if (l_path.exists()) {
            for (File tmpFile : files) {

                if (tmpFile != null && tmpFile.isFile()) {
                    tmpFile.getAbsolutePath();
                    tmpFile.delete();

                    p_context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(tmpFile)));
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // storeCropImage
    ///////////////////////////////////////////////////////////////////////////
    public final void storeCropImage(Bitmap p_bitmap, String p_path) {
        File copyFile = new File(p_path);
        try {
            copyFile.createNewFile();
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(copyFile));

            p_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            out.flush();
            out.close();

            // File length in whole kilobytes: 5,243,904 bytes gives 5121 and is rejected, while
            // 5120 is accepted.
            int l_miniSize = Integer.parseInt(String.valueOf(copyFile.length() / 1024));
            if (l_miniSize > 5120) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.image_max_size_limit_msg), Toast.LENGTH_SHORT).show();
                mCallback.onFailedSelectImage();

                if (copyFile.exists()) {
                    copyFile.delete();
                }
                return;
            }

            mCallback.onSelectImageDone(p_bitmap, copyFile);
        } catch (IOException e) {
            mCallback.onFailedSelectImage();

            if (copyFile.exists()) {
                copyFile.delete();
            }
        }
    }
}
