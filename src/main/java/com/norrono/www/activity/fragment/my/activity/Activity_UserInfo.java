/*
 * Shows the user's avatar, nickname and signature, which arrive as intent extras, and lets the
 * user change each one. Tapping the avatar row builds a bottom popup the first time, offering
 * camera or gallery. Either path ends in onActivityResult, which rounds the image into the avatar
 * view and uploads it with uploadUserInfo. The nickname and signature rows open
 * Activity_UserInfoChange under request code 0 and copy the returned text into their labels.
 * Camera capture keeps its directory and file name in fields saved in the instance bundle, and
 * missing permissions are requested first and resumed from onRequestPermissionsResult.
 */
package com.norrono.www.activity.fragment.my.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.base.ConstantsBase;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceSet;
import com.norrono.www.net.xUtilsImageUtils;
import com.norrono.www.util.BitmapUtil;
import com.norrono.www.util.ChooseOrTakePhotoUtil;
import com.norrono.www.util.DirsUtil;
import com.norrono.www.util.ImageHelper;
import com.norrono.www.util.ImageZoom;
import com.norrono.www.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 个人信息
 * */
public class Activity_UserInfo extends BaseActivity{

    /**
     * Points at this activity so anonymous listeners, where this means the listener, can use it as
     * a Context or finish it; it is set before super.onCreate.
     */
    public Activity_UserInfo _this;

    View main,iconview, nameview, signview;
    ImageView back,icon;
    TextView name, sign;
    String iconurl, nameStr, signatureStr;
    private PopupWindow pop;
    /**
     * showimageFileName is the timestamped capture file name; strImgPath first holds the capture
     * directory with a trailing slash and, after a camera result, the path returned by the zoom
     * step.
     */
    String showimageFileName, strImgPath;
    /**
     * Overlay set to 0.7 alpha in initView; it is shown while the popup is open and hidden when
     * the popup is dismissed.
     */
    private View load;
    private ProgressDialog mDialog;

    /**
     * Request code for the camera permission request; openPhotoCamera passes the literal 0, which
     * onRequestPermissionsResult matches through this constant.
     */
    public static final int RESULT_CODE_STARTCAMERA = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        _this=this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);

        iconurl = getIntent().getStringExtra("icon");
        nameStr = getIntent().getStringExtra("name");
        signatureStr = getIntent().getStringExtra("signature");
        // Restores the pending capture location when the activity was recreated while the camera
        // app was in front, so the request-11 result can still find the file.
        if (savedInstanceState != null) {
            strImgPath = savedInstanceState.getString("strImgPath");
            showimageFileName = savedInstanceState.getString("showimageFileName");
        }

        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("strImgPath", strImgPath);
        outState.putString("showimageFileName", showimageFileName);
    }

    private void initView() {
        main=findViewById(R.id.main);
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _this.finish();
            }
        });

        iconview=findViewById(R.id.iconview);
        iconview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first tap builds the popup; later taps toggle that same instance
                // between shown and dismissed.
                if (pop == null) {
                    popwindows();
                }

                if (pop.isShowing()) {
                    pop.dismiss();
                    load.setVisibility(View.GONE);
                } else {
                    pop.showAtLocation(main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    load.setVisibility(View.VISIBLE);
                }

            }
        });
        icon=(ImageView)findViewById(R.id.icon);
        xUtilsImageUtils.display(icon, R.mipmap.defaulticon, iconurl,true);

        nameview=findViewById(R.id.nameview);
        nameview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(_this,Activity_UserInfoChange.class);
                intent.putExtra("towhere","name");
                intent.putExtra("text",nameStr);
                startActivityForResult(intent,0);
            }
        });
        name=(TextView)findViewById(R.id.name);
        name.setText(nameStr);

        signview=findViewById(R.id.signview);
        signview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(_this,Activity_UserInfoChange.class);
                intent.putExtra("towhere","sign");
                // Sends the label's current text, so a signature returned earlier in this session
                // is what gets prefilled.
                intent.putExtra("text",sign.getText().toString());
                startActivityForResult(intent,0);
            }
        });
        sign=(TextView)findViewById(R.id.sign);
        sign.setText(signatureStr);

        load = findViewById(R.id.load);
        load.setAlpha(0.7f);
    }


    public void popwindows() {
        View contentView = LayoutInflater.from(_this).inflate(R.layout.dialog_headview, null);
        View btn_take_photo = contentView.findViewById(R.id.btn_take_photo);
        View btn_pick_photo = contentView.findViewById(R.id.btn_pick_photo);
        View btn_cancel = contentView.findViewById(R.id.btn_cancel);

        btn_take_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openPhotoCamera();
                pop.dismiss();
            }
        });
        btn_pick_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                album();
                pop.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });

        pop = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, false);
        // A background together with outside-touchable lets a tap outside the popup dismiss it,
        // which fires poponDismissListener and hides the overlay.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setOnDismissListener(new poponDismissListener());
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            load.setVisibility(View.GONE);
        }

    }

    /**
     * Formats the current time with the given SimpleDateFormat pattern in the default locale and
     * time zone; takephoto's pattern yields a 17-digit string down to milliseconds.
     */
    public static String getNowDate(String format) {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        String dateString = formatter.format(date);
        return dateString;
    }

    private void openPhotoCamera() {
        // The decision rests on the camera permission alone; when it is missing, camera and
        // storage are requested together under code 0, and the first grant result, the camera's,
        // decides in onRequestPermissionsResult.
        int permission = ContextCompat.checkSelfPermission(_this, "android.permission.CAMERA");

        if (permission == PackageManager.PERMISSION_GRANTED) {
            takephoto();
        }else {
            String[] perms = {"android.permission.CAMERA","android.permission.WRITE_EXTERNAL_STORAGE"};
            ActivityCompat.requestPermissions(_this, perms, 0);
        }
    }

    /**
     * Picks an existing image; without storage permission it requests it under code 1 and returns,
     * and a picked image arrives in onActivityResult as request 12.
     */
    protected void album() {
        // 先判断是否有安装存取权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 沒有寫入權限，向使用者請求
            ActivityCompat.requestPermissions(this, ConstantsBase.PERMISSIONS_STORAGE, 1);
            return;
        }

        Intent intent;
        // 兼容之4.4版本
        if (Build.VERSION.SDK_INT < 19) {
            // Below API 19 a generic content chooser filtered to image MIME types is used; from 19
            // on, the media store image picker is used.
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            // 选择图片
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // The picker is started only once storage permission is held; otherwise it is started
        // from onRequestPermissionsResult after the user grants it.
        startActivityForResult(intent, 12);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled or failed result from any request is ignored.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 0://改名改签名
                        // Request 0 returns from Activity_UserInfoChange with towhere set to name
                        // or sign and the saved text; any other towhere value changes nothing.
                        String towhere = data.getStringExtra("towhere");
                        String text = data.getStringExtra("text");
                        switch (towhere) {
                            case "name":
                                name.setText(text);
                                break;

                            case "sign":
                                sign.setText(text);
                                break;

                            default:
                                break;
                        }
                        break;

                    case 11: // 拍照回来

                        // 拍照后上传
                        String pp = strImgPath + showimageFileName;
                        // The capture path is the directory plus the file name, for example the
                        // photos dir, "/", then a timestamped .jpg; toZoom's returned path
                        // replaces strImgPath and is the one displayed and uploaded.
                        strImgPath = ChooseOrTakePhotoUtil.getInstance().toZoom(pp);

                        icon.setImageDrawable(new BitmapDrawable(ImageHelper
                                .toRoundBitmap(BitmapUtil.setImageOptions(strImgPath))));

                        uploadUserInfo(new File(strImgPath));

                        break;
                    case 12:
                        // Gallery results carry the picked image's Uri in data; ImageZoom.getPhoto
                        // turns it into a file path used for both the preview and the upload.
                        if (data.getData() != null) {
                            Uri uri = data.getData();
                            String imgPath = ImageZoom.getPhoto(_this, uri);

                            Bitmap bmp = BitmapUtil.setImageOptions(imgPath);
                            bmp = ImageHelper.toRoundBitmap(bmp);

                            icon.setImageDrawable(new BitmapDrawable(bmp));

                            uploadUserInfo(new File(imgPath));

                        } else {
                            ToastUtils.showShort(_this,"文件不存在，请重新选择！");
                        }
                        break;

                }
                break;
        }
    }

    // 上传用户数据
    public void uploadUserInfo(File file) {

        // Type "1" with a file and null nickname and signature sends the avatar, while
        // Activity_UserInfoChange uses "2" and "3" for the text fields; on success the string
        // event "login_ok" goes to the default EventBus.
        ServiceSet.getInstance().uploadUserInfo(this, file, "1", null,null,new BaseService.CallBack<String>() {
            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(_this, message);
            }

            @Override
            public void onSuccess(String obj) {
                ToastUtils.showShort(_this, "修改成功");
                EventBus.getDefault().post("login_ok");//发一个通知
            }
        });
    }

    public void takephoto() {
        try {
            // 照片名称
            showimageFileName = getNowDate("yyyyMMddHHmmssSSS") + ".jpg";

            // 跳转到拍照。拍照完成后， 回傳uri
            Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // 照片保存地址
            strImgPath = DirsUtil.getSD_PHOTOS() + "/";
            File outDir = new File(strImgPath);
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            File outFile = new File(strImgPath, showimageFileName);
            Uri uri; // 指定存储路径，这样就可以保存原图了
            // Below API 24 a file Uri is handed to the camera; from 24 on, a MediaStore row whose
            // DATA column points at the same file supplies a content Uri instead, since file Uris
            // may not be shared with other apps there.
            if (Build.VERSION.SDK_INT < 24)
            {
                uri = Uri.fromFile(outFile);
            }else { // 7.0 调用系统相机拍照不再允许使用Uri方式
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, outFile.getPath());
                uri = _this.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        contentValues);
            }
            // EXTRA_OUTPUT makes the camera write the full image to that location, which is why
            // the request-11 handler reads the file rather than the returned data.
            it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            it.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);

            // 设置返回码
            startActivityForResult(it, 11);

        } catch (Exception e) {
            // Any failure while preparing or launching the capture is reported with the
            // disabled-camera message.
            e.printStackTrace();
            ToastUtils.showShort(_this,"很遗憾你把相机权限禁用了。请务必开启相机权限享受我们提供的服务吧。");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        /**
         * 最后两个参数，第一个参数是字符串数组，我们注册权限传过去的是String类型的数组，第二个参数，是请求返回的结果数组，
         * 我们根据用户的操作，保存到结果数组里，再根据用户点击同意还是不同意，改变布尔值。
         */
        // 判断requestCode是否是我们之前请求的requestCode

        switch (requestCode) {

            case RESULT_CODE_STARTCAMERA:
                // grantResults[0] is the camera entry because openPhotoCamera lists it first; an
                // empty array counts as denied.
                boolean i = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (i) {
                    takephoto();
                } else {
                    ToastUtils.showShort(this, "权限关闭后不能拍照");
                }

                break;

            case 1:
                // The storage case checks the permission directly rather than reading the grant
                // array, and does nothing when it is still refused.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    album();
                }
                break;
        }
    }

}
