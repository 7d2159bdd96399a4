package com.norrono.www.util;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads files into one directory on a background thread and reports through a Handler:
 * what=5 started; what=3 progress, obj Object[]{Integer total, Integer received}; what=1 done,
 * obj Object[]{String path}; what=2 failed, obj Object[]{String error text}.
 */
public class SilentDownHelp {
    private static SilentDownHelp instance;
    private final Set<Long> running = new HashSet<>();
    private boolean overwrite;
    private String dir;

    /**
     * @param overwrite true: a file of the same name already in dir is downloaded again;
     *                  false: it is reported as done at once
     * @param dir       directory the files are saved in
     */
    public static synchronized SilentDownHelp getInstance(boolean overwrite, String dir) {
        if (instance == null) {
            instance = new SilentDownHelp();
        }
        // The single instance keeps only the last overwrite and dir given, because every
        // getInstance call replaces them.
        instance.overwrite = overwrite;
        instance.dir = dir;
        return instance;
    }

    /**
     * @param id       task id; adding an id that is still downloading is ignored
     * @param silent   true: only the done/failed messages are sent
     * @param activity the download stops, without a message, once this activity is finishing
     */
    public void addDownFile(final long id, final String url, final Handler handler, final boolean silent, final Activity activity) {
        synchronized (running) {
            // An id already running returns at once with no message. The finally block removes it,
            // so the id can be used again after done, failure or stop.
            if (!running.add(id)) return;
        }
        // These are copied now, so a later getInstance call with other settings doesn't change
        // this task.
        final String folder = dir;
        final boolean replace = overwrite;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                try {
                    // The file is named after the URL's last path segment.
                    file = new File(folder, Uri.parse(url).getLastPathSegment());
                    if (!replace && file.exists()) {
                        handler.obtainMessage(1, new Object[]{file.getAbsolutePath()}).sendToTarget();
                        return;
                    }
                    if (!silent) handler.sendEmptyMessage(5);
                    download(url, file, handler, silent, activity);
                } catch (Exception e) {
                    e.printStackTrace();
                    // This removes a partial download. The final file only ever comes from the
                    // rename.
                    if (file != null) new File(file.getPath() + ".tmp").delete();
                    handler.obtainMessage(2, new Object[]{"下载失败：" + e.getMessage()}).sendToTarget();
                } finally {
                    synchronized (running) {
                        running.remove(id);
                    }
                }
            }
        }).start();
    }

    private void download(String url, File file, Handler handler, boolean silent, Activity activity) throws Exception {
        file.getParentFile().mkdirs();
        // Data goes to a .tmp file first, so a half-written file never sits under the final name.
        // There the no-overwrite check would report it as done.
        File part = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            // Any status other than 200 fails the task, with the status in the message.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("服务器返回" + conn.getResponseCode());
            }
            int total = conn.getContentLength();
            int received = 0;
            int lastPercent = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Stopping deletes the partial file and sends nothing, not even the failure
                    // message.
                    if (activity.isFinishing()) {
                        part.delete();
                        return;
                    }
                    out.write(buffer, 0, n);
                    received += n;
                    // one message per whole percent, so a large file doesn't flood the handler
                    int percent = total > 0 ? (int) (received * 100L / total) : -1;
                    // Without a Content-Length, total is -1 and no progress is sent. received*100
                    // is done in long so large files don't overflow int: 500000 of 2000000 gives
                    // 25.
                    if (!silent && total > 0 && percent != lastPercent) {
                        lastPercent = percent;
                        handler.obtainMessage(3, new Object[]{total, received}).sendToTarget();
                    }
                }
            }
            // The old file is removed first because File.renameTo is not guaranteed to replace an
            // existing file.
            if (file.exists()) file.delete();
            if (!part.renameTo(file)) {
                throw new Exception("无法保存文件");
            }
            handler.obtainMessage(1, new Object[]{file.getAbsolutePath()}).sendToTarget();
        } finally {
            conn.disconnect();
        }
    }
}
