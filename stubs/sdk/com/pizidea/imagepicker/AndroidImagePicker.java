// Stand-in for the pizidea image picker library (not served by any registry). A small working picker:
// it lists the image files under the device's Pictures and DCIM folders in a plain dialog, lets the user
// tick up to the number asked, and hands their paths to the listener.
package com.pizidea.imagepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.pizidea.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AndroidImagePicker {
    public interface OnImagePickCompleteListener {
        void onImagePickComplete(List<ImageItem> items);
    }

    private static AndroidImagePicker instance;
    private AlertDialog dialog;

    public static synchronized AndroidImagePicker getInstance() {
        if (instance == null) {
            instance = new AndroidImagePicker();
        }
        return instance;
    }

    /** showCamera is not offered: the caller takes photos through its own camera path. */
    public void pickMulti(Activity activity, final int max, boolean showCamera, final OnImagePickCompleteListener listener) {
        final List<File> files = new ArrayList<>();
        if (Util.isStorageEnable()) {
            collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
            collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        }
        if (files.isEmpty()) {
            Toast.makeText(activity, "没有找到图片", Toast.LENGTH_SHORT).show();
            return;
        }
        Collections.sort(files, new Comparator<File>() {
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        String[] names = new String[files.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = files.get(i).getName();
        }
        final boolean[] checked = new boolean[names.length];
        final Activity context = activity;
        dialog = new AlertDialog.Builder(activity).setTitle("选择图片（最多" + max + "张）")
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface d, int which, boolean isChecked) {
                        int count = 0;
                        for (boolean c : checked) {
                            if (c) count++;
                        }
                        if (isChecked && count > max) {
                            checked[which] = false;
                            ((AlertDialog) d).getListView().setItemChecked(which, false);
                            Toast.makeText(context, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        List<ImageItem> items = new ArrayList<>();
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i]) items.add(new ImageItem(files.get(i).getAbsolutePath()));
                        }
                        listener.onImagePickComplete(items);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static void collect(File dir, List<File> out) {
        File[] list = dir == null ? null : dir.listFiles();
        if (list == null) return;
        for (File f : list) {
            String n = f.getName().toLowerCase();
            if (f.isDirectory()) {
                collect(f, out);
            } else if (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".webp") || n.endsWith(".gif") || n.endsWith(".bmp")) {
                out.add(f);
            }
        }
    }

    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
