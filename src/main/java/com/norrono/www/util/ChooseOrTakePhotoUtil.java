/*
 * Launches the system camera or gallery from an Activity and turns the returned image into a file
 * path, optionally as a "_Small" copy. takePhoto and choosePhoto both store the Activity in the
 * shared context field, and yaSuo reads that field, so one of them must run before yaSuo.
 * takePhoto also records the target path through createImageSaveFile, which the caller reads back
 * with getCurrentPhotoPath once the RC_TAKE_PHOTO result arrives in onActivityResult.
 */
package com.norrono.www.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;

import com.pizidea.imagepicker.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChooseOrTakePhotoUtil {
    public static final int RC_TAKE_PHOTO = 0;
    public static final int RC_CHOOSE_PHOTO = 1;

    private String mCurrentPhotoPath;

    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    private static ChooseOrTakePhotoUtil instance;
    /**
     * Creates one shared instance on first call and returns it afterwards, so the stored context
     * and photo path are shared by every caller.
     */
    public static ChooseOrTakePhotoUtil getInstance() {
        if (instance == null) {
            instance = new ChooseOrTakePhotoUtil();
        }
        return instance;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String photoName = "";


    /**
     * 拍照
     *
     * @param context 上下文对象
     */
    public void takePhoto(Activity context) {
        this.context = context;
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri imageUri;
            File photoFile = createImageSaveFile(context);

            // Below Android N the file URI is passed directly. From N on, a file URI in an intent
            // raises FileUriExposedException, so a MediaStore row whose DATA column holds the file
            // path is inserted and its content URI is passed instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                imageUri = Uri.fromFile(photoFile);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, photoFile.getPath());
                imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            context.startActivityForResult(intent, RC_TAKE_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(context, "很遗憾你把相机权限禁用了。请务必开启相机权限享受我们提供的服务吧。");
        }
    }

    /**
     * Request code for the storage permission prompt. It shares the value 1 with RC_CHOOSE_PHOTO,
     * but the two arrive in different callbacks: the permission result and the activity result.
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 1;
    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    Activity context;

    /**
     * 选择图片
     *
     * @param context 上下文对象
     */
    public void choosePhoto(Activity context) {
        this.context = context;
        /**
         * Description：从相册获取图片，
         * 第一步：如果没有写SD卡权限，申请读写SD卡权限，
         * 第二步：调用系统方法选择SD卡中的图片
         */
        //跟随系统申请弹出框申请权限，上面代码中的通俗理解：如果没有获取权限就申请权限
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(context, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            // Leaves without opening the picker when permission is missing, so the caller must
            // call choosePhoto again after the grant.
            return;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        context.startActivityForResult(intent, RC_CHOOSE_PHOTO);
    }

    /**
     * 创建一个用于拍照图片输出路径的文件(SD卡可用时在SD卡上，否则在数据目录下)
     *
     * @param context 上下文
     * @return 创建的图片文件
     */
    private File createImageSaveFile(Context context) {
        File path;
        if (Util.isStorageEnable()) {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!path.exists()) {
                path.mkdirs();
            }
        } else {
            path = Environment.getDataDirectory();
        }

        // The name is IMG_ plus the date and time to the second, so two shots in the same second
        // get the same name. Only the File object is made here; the camera app writes the file.
        String timeStamp = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        File image = new File(path, timeStamp + ".jpg");

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }


    /**
     * Reads the DATA column of the URI's first row to get a file path. When the query gives no
     * cursor or no row, or reading the column throws, it uses uri.getPath() instead, then hands
     * the path to toZoom.
     */
    public String yaSuo(Uri uri) {
        String filePath;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null || !cursor.moveToFirst()) {
            filePath =  uri.getPath();
        } else {
            try {
                filePath = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
                filePath =  uri.getPath();
            }

        }

        String  cPath = toZoom(filePath);
        return cPath;
    }

    /**
     * Builds a sibling path with "_Small" before the extension. For example,
     * "/sdcard/Pictures/IMG_1.jpg" gives suffix "jpg" and base "IMG_1", so the result is
     * "/sdcard/Pictures/IMG_1_Small.jpg". A name with no dot returns the input unchanged.
     */
    public String toZoom(String path) {
        String[] array = path.substring(path.lastIndexOf('/') + 1).split("\\.");
        if (array.length <= 1) {
            return path;
        }
        String suffix = array[array.length - 1];

        // 获取文件名
        String[] array1= path.split("\\/");
        if (array1.length <= 0) {
            return path;
        }
        String fileName = array1[array1.length - 1];
        // Drops the suffix and its dot.
        String baseName = fileName.substring(0, fileName.length() - suffix.length() - 1);

        int directoryEndIndex = path.length() - fileName.length();
        if (directoryEndIndex < 0) {
            return path;
        }
        StringBuffer sout = new StringBuffer();
        sout.append(path.substring(0, directoryEndIndex));
        // Dots inside the base name are dropped, so "a.b.jpg" becomes "ab_Small.jpg".
        sout.append(baseName.replace(".", ""));
        sout.append("_Small.");
        sout.append(suffix);

        boolean success = false;
        if (path != null) {
            success = new ImageZoom().imageZoom(path, sout.toString());
        }
        // Callers get the new path only when imageZoom reports success; otherwise they get the
        // original path.
        return success ? sout.toString() : path;
    }
}
