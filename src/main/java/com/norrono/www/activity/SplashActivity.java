/*
 * Runs the launch screen, which checks for an app update and reaches the next screen by one of two
 * paths. onCreate starts a server version check and an ad fetch side by side. If the server
 * reports a higher version code, an update dialog downloads the package, reports progress through
 * mHandlerUpdate, checks that the file carries the installed app's package name and signatures,
 * and then opens the system installer. Otherwise initPage either shows a privacy consent dialog or
 * plays an animation and moves on after two seconds. Both dialogs share the alertDialog field, and
 * downloadStr must be set before download runs.
 */
package com.norrono.www.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.First;
import com.norrono.www.bean.VersionBack;
import com.norrono.www.bean.main.AdMainBack;
import com.norrono.www.db.MyDbUtils;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceVersion;
import com.norrono.www.util.DirsUtil;
import com.norrono.www.util.PreferenceUtil;
import com.norrono.www.util.SilentDownHelp;
import com.norrono.www.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.xutils.x;

public class SplashActivity extends BaseActivity {
    public static final int PERMISSIONS_REQUEST_DOWNLOAD = 1;
        /**
         * Created during construction on the main thread, so it binds to the main looper and the
         * delayed jump in mImageTimerTask runs on the UI thread.
         */
        private Handler mHandler = new Handler();
    /**
     * Handles download events by message code: 5 means started, 3 is progress with obj[0] as the
     * total and obj[1] as the bytes so far, 1 is finished with obj[0] as the file path, and 2 is
     * failure with obj[0] as the error text. It uses pgsBar, updatesize and alertDialog, which
     * only the update dialog sets, so messages must arrive after that dialog has been built.
     */
    Handler mHandlerUpdate = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    pgsBar.setVisibility(View.GONE);
                    alertDialog.dismiss();
                    alertDialog.cancel();
                    String pathString = String.valueOf(((Object[]) msg.obj)[0]);
                    File file =new File(pathString);
                    // The package must pass the signature check before any local data is wiped, so
                    // a rejected file leaves the database and preferences as they were.
                    if (!isSameSignedPackage(file)) {
                        ToastUtils.showShort(SplashActivity.this, "更新包校验失败");
                        break;
                    }
                    // Clears the local database and all preferences before the installer opens, so
                    // the new version starts from empty storage.
                    MyDbUtils.removeAll();
                    PreferenceUtil.clear(SplashActivity.this);
                    if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
                        Uri apkUri = FileProvider.getUriForFile(SplashActivity.this, SplashActivity.this.getPackageName() + ".provider", file);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        //授予临时权限
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        startActivity(intent);
                    } else {
                        Intent intent1 = new Intent(Intent.ACTION_VIEW);
                        intent1.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                    }
                    break;
                case 2:
                    pgsBar.setVisibility(View.GONE);
                    // The buttons come back: the user can try again or, unless the update is
                    // forced, cancel.
                    alertDialog.findViewById(R.id.doview).setVisibility(View.VISIBLE);
                    String error = String.valueOf(((Object[])msg.obj)[0]) ;
                    ToastUtils.showShort(SplashActivity.this,error);
                    break;
                case 3:
                    // Percent uses long math: 512000 of 2048000 bytes gives 512000*100/2048000
                    // = 25. A total of 0 gives 0 percent.
                    int countLength = (int) ((Object[]) msg.obj)[0];//==bytes-total
                    int ulength = (int) ((Object[]) msg.obj)[1];//==bytes
                    int percent = countLength > 0 ? (int) ((long) ulength * 100 / countLength) : 0;
                    update = "已下载"+percent +"%";
                    updatesize.setText(update);
                    pgsBar.setProgress(percent);
                    pgsBar.setVisibility(View.VISIBLE);

                    // Shows the dialog again on each progress message so the bar stays visible
                    // even if the dialog was hidden.
                    alertDialog.show();
                    break;
                case 5:
                    updatesize.setText("开始下载...");

                    pgsBar.setVisibility(View.VISIBLE);

                    alertDialog.show();
                    break;
            }}
    };
    String downloadStr ="";
    ImageView iv_exercise;
    AlertDialog alertDialog;
    ProgressBar pgsBar;
    TextView updatesize;
    String update;
    ServiceVersion versionService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        x.view().inject(this);
        initView();
        initSomeData();
        // Stores the derived device string under "setIMEI" on every launch, so the stored value is
        // overwritten each time.
        PreferenceUtil.putString(SplashActivity.this,"setIMEI", SplashActivity.getDeviceID());
    }

    /**
     * Builds a 13-digit string by taking the length of each of 13 Build fields modulo 10, in a
     * fixed order. For example, a BRAND of "google" has length 6 and adds the digit 6. On an
     * exception it returns an error text with the exception message instead.
     */
    public static String getDeviceID(){
        try{

            return ""+ Build.BOARD.length()%10+ Build.BRAND.length()%10+ Build.CPU_ABI.length()%10+
                    Build.DEVICE.length()%10+ Build.DISPLAY.length()%10+ Build.HOST.length()%10+
                    Build.ID.length()%10+ Build.MANUFACTURER.length()%10+
                    Build.MODEL.length()%10+ Build.PRODUCT.length()%10+
                    Build.TAGS.length()%10+ Build.TYPE.length()%10+ Build.USER.length()%10;
        }
        catch(Exception e){e.printStackTrace();return "meizhuadaodeyuanyin:"+e.getMessage();}
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        if(Build.VERSION.SDK_INT != 22 ){
          int lollip =  Build.VERSION.SDK_INT ;
        }
    }

    private void initView() {
        iv_exercise = (ImageView) findViewById(R.id.iv_exercise);
    }
    private void initSomeData() {
        versionService = ServiceVersion.getInstance();
        //根据版本号去下载
        getVersionDatas();
        //获取顶部广告
        getAdMainDatas();
    }

    /**
     * Decides which path the launch takes. A valid and higher server version opens the update
     * dialog, and every other outcome calls initPage, including a null response, missing data, a
     * version string that is not a number, and request failure.
     */
    private void getVersionDatas() {
        versionService.PostGetVersionDatas(SplashActivity.this, new BaseService.CallBack<VersionBack>() {
            @Override
            public void onSuccess(VersionBack vesionBack) {
                    if (vesionBack!=null&&vesionBack.getData()!=null) {
                        String versionNumber = vesionBack.getData().getVersionNumber();
                        try{
                            // A version string that is not a number throws here and ends up in the
                            // catch block, which starts the page normally.
                            int version = Integer.valueOf(versionNumber);
                            if (isNeedDownLoadVersion(version)) {
                                downloadStr = vesionBack.getData().getDownloadUrl();
                                dialog(vesionBack.getData().getUpdateDesc(),vesionBack.getData().getUpdateType());
                            } else {
                                initPage();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            initPage();
                        }


                    }else {
                        initPage();
                    }
            }

            @Override
            public void onFailure(String ex) {
                // The page starts even when the check fails, and a toast appears only if there is
                // non-empty error text.
                initPage();
                if (ex==null||TextUtils.isEmpty(ex)){

                }else {
                    ToastUtils.showShort(SplashActivity.this, ex);
                }
            }
        });
    }

    /**
     * Returns true only when the archive parses, its package name equals this app's, it has at
     * least one signature, and its signature array equals the installed one element by element in
     * the same order. Any exception, such as an unreadable file or a missing package, gives false.
     */
    private boolean isSameSignedPackage(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || installedInfo == null
                    || !getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            Signature[] archiveSignatures = archiveInfo.signatures;
            Signature[] installedSignatures = installedInfo.signatures;
            return archiveSignatures != null && archiveSignatures.length > 0
                    && installedSignatures != null
                    && Arrays.equals(archiveSignatures, installedSignatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Compares the server number with the installed versionCode using a strict greater-than. A
     * server value of 12 against installed 11 needs an update, while 11 against 11 does not. If
     * the package lookup fails, the result stays false.
     */
    private boolean isNeedDownLoadVersion(int version){
        boolean need = false;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(),0);
            if (version > packageInfo.versionCode ){
                need = true;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return need;
    }
    /**
     * The consent record decides the branch. With consent the animation plays and the jump happens
     * after 2000 ms; without it the consent dialog appears and its OK button starts the same
     * sequence.
     */
    public void initPage(){
        if(isNotYinSiNewUser()){
            iv_exercise.setImageResource(R.mipmap.splash);
            iv_exercise.startAnimation(startAnim());
            //2秒后执行Runnable中的内容
            mHandler.postDelayed(mImageTimerTask, 2000);
        }else{
            dialog();
        }

    }

    /**
     * Scans every First row for the name "isNotYinSiNewUser" with isFirst equal to "1". An empty
     * or null list means consent has not been given.
     */
    public boolean isNotYinSiNewUser(){
        ArrayList<First> first = MyDbUtils.getFirst();
        if (first==null||first.size()<=0){
            return false;
        }else{
            for (First f:first){
                if ("isNotYinSiNewUser".equals(f.getName())&&"1".equals(f.getIsFirst())){
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Writes the consent record that isNotYinSiNewUser looks for. Because it uses addOrUpdate,
     * repeated consent does not add a second row.
     */
    public void updateYinSiNewUser(){
        First f = new First();
        f.setName("isNotYinSiNewUser");
        f.setIsFirst("1");
        MyDbUtils.addOrUpdate(f);
    }
    /**
     * Reads the "isNotNewUser" flag with the same scan. This activity only reads the flag and
     * never writes it.
     */
    public boolean isNotNewUser(){
        ArrayList<First> first = MyDbUtils.getFirst();
        if (first==null||first.size()<=0){
            return false;
        }else{
            for (First f:first){
                if ("isNotNewUser".equals(f.getName())&&"1".equals(f.getIsFirst())){
                    return true;
                }
            }
            return false;
        }
    }




    //延迟2秒之后执行的内容
    private Runnable mImageTimerTask = new Runnable() {
        @Override
        public void run() {
            //跳转到新的Activity
            jumpNextActivity();
        }

    };
    /**
     * A returning user goes to AdMainActivity and anyone else goes to GuideActivity. finish
     * removes the launch screen so Back does not return to it.
     */
    protected void jumpNextActivity(){
        if(isNotNewUser()){
            startActivity(new Intent(this, AdMainActivity.class));
        }else{
            startActivity(new Intent(this, GuideActivity.class));
        }
        finish();
    }

    /**
     * Builds the consent dialog. The dialog cannot be cancelled, so the user must press OK to
     * continue or close to end the process.
     */
    public void dialog(){
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_yinsi);
        window.setBackgroundDrawableResource(android.R.color.transparent);
       TextView okTextView = (TextView)window.findViewById(R.id.ok);
        //确定
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records consent first, so the next launch skips this dialog and goes straight to
                // the animation.
                updateYinSiNewUser();
                iv_exercise.setImageResource(R.mipmap.splash);
                iv_exercise.startAnimation(startAnim());
                //2秒后执行Runnable中的内容
                mHandler.postDelayed(mImageTimerTask, 2000);
                alertDialog.cancel();
            }
        });
        //取消
        TextView cancelTextView = (TextView)window.findViewById(R.id.close);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                // Kills the app's own process, which ends the launch without consent.
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        });
        //富文本
        final TextView tohtml = (TextView)window.findViewById(R.id.tohtml);
        String html0="更多详细信息，欢迎您点击查看完整版隐私政策,用户协议，感谢您的信任";

        // Wraps each policy title in an anchor whose href is the title itself, and MyURLSpan later
        // uses that href as the key to choose the page.
        String html = html0.replaceAll("隐私政策","<a href='隐私政策'>隐私政策</a>");
        html = html.replaceAll("用户协议","<a href='用户协议'>用户协议</a>");
        tohtml.setText(Html.fromHtml(html));
        tohtml.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence charSequence = tohtml.getText();
        if( charSequence instanceof Spannable) {
            int end = charSequence.length();
            Spannable spannableContent = (Spannable) tohtml.getText();
            URLSpan[] urlSpans = spannableContent.getSpans(0, end, URLSpan.class);
            // Loop through and replace the link spans with our own
            SpannableStringBuilder style = new SpannableStringBuilder(charSequence);
            // clearSpans drops the URLSpans that Html.fromHtml created, so only the MyURLSpan
            // instances added at the same start and end offsets react to taps.
            style.clearSpans();
            for (URLSpan urlSpan: urlSpans) {
                MyURLSpan tv = new MyURLSpan(urlSpan.getURL());
                style.setSpan(tv,
                        spannableContent.getSpanStart(urlSpan),
                        spannableContent.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tohtml.setText(style);
        }

    }
    /**
     * A clickable link span that keeps the link colour without an underline and opens ActivityWeb
     * with the link text as its title.
     */
    class MyURLSpan extends ClickableSpan {

        private String mUrl;

        MyURLSpan(String url) {
            mUrl = url;
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            // 去掉超链接下划线
            ds.setUnderlineText(false);
        }
        @Override
        public void onClick(View widget) {

            Intent intent = new Intent(SplashActivity.this,ActivityWeb.class);
            intent.putExtra("towhere","web");
            intent.putExtra("title", mUrl);
            // Only the two policy titles match a case and add a url extra. Any other link text
            // starts the activity with no url.
            switch (mUrl){
                case "隐私政策":
                    intent.putExtra("url","https://material.example/portal/private.html");
                    break;
                case "用户协议":
                    intent.putExtra("url","https://material.example/portal/userAgreement.html");
                    break;
            }
            startActivity(intent);
        }
    }



    /**
     * Builds the update dialog and keeps its progress bar and status text in fields for
     * mHandlerUpdate. An updateType of "3" hides cancel, so the user can only download. Cancel
     * closes the dialog and continues with initPage.
     */
    public void dialog(String updateDesc,String updateType){
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_update);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        pgsBar = (ProgressBar) window.findViewById(R.id.pgsBar);
        updatesize = (TextView) window.findViewById(R.id.updatesize);
        if (updateDesc!=null){
            if (updateDesc.contains("+               +")){
               this.updatesize.setText( updateDesc.replace("#","\n"));
            }else{
                this.updatesize.setText(updateDesc);
            }
        }


        final View doview= window.findViewById(R.id.doview);
          TextView okTextView = (TextView)window.findViewById(R.id.ok);
        //确定
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests storage write permission if it is missing. In that case the download
                // starts in onRequestPermissionsResult instead of here.
                if (ContextCompat.checkSelfPermission(SplashActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(SplashActivity.this,
                            new String[] {
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            },
                            PERMISSIONS_REQUEST_DOWNLOAD);
                } else {
                    download();
                    // Hides the button row while the download runs. Failure message 2 shows it
                    // again.
                    doview.setVisibility(View.GONE);
                }
            }
        });
        //取消
        TextView cancelTextView = (TextView)window.findViewById(R.id.cancel);
        if ("3".equals(updateType)){
            cancelTextView.setVisibility(View.GONE);
        }
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                initPage();
            }
        });

    }

    /**
     * Scales the image from zero to full size around its centre while it fades in, with both
     * animations lasting 1000 ms. Because fillAfter is set, the final state stays after the
     * animations end. AnimationSet(false) lets each animation keep its own interpolator.
     */
    private AnimationSet startAnim(){
        // 1. 缩放
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                // x起始
                0.0f,
                // x结束
                1.0f,
                // y起始
                0.0f,
                // y结束
                1.0f,
                // x的中心点类型
                Animation.RELATIVE_TO_SELF,
                // x的中心点类型值
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        );
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        // 2. 透明度渐变
        AlphaAnimation alphaAnimation = new AlphaAnimation(
                0, 1
        );
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        return animationSet;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any open dialog before the activity goes, so its window is not leaked.
        if (alertDialog!=null) {
            alertDialog.cancel();
            alertDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_DOWNLOAD) {
            // An empty grant array, which happens when the request is interrupted, counts as a
            // denial and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                download();
            } else {
                ToastUtils.showShort(this, "权限关闭后无法下载更新包");
            }
        }
    }

    /**
     * Starts fetching downloadStr into the downloads directory, and passes mHandlerUpdate so its
     * message cases can update the dialog.
     */
    public void download(){
        SilentDownHelp.getInstance(true, DirsUtil.getSD_DOWNLOADS()).addDownFile(0L, downloadStr,
                mHandlerUpdate, false,this);
    }

    private void getAdMainDatas() {
        versionService.PostGetAdMainDatas(SplashActivity.this, new BaseService.CallBack<AdMainBack>() {
            @Override
            public void onSuccess(AdMainBack mdMainBack) {
                // Saves the ad data when present and clears the ad cache when the response carries
                // no data.
                if (mdMainBack!=null&&mdMainBack.getData()!=null) {
                    MyDbUtils.saveAdMain(mdMainBack.getData());
                } else {
                    MyDbUtils.removeAllAdMain();
                }
            }

            @Override
            public void onFailure(String ex) {
                // The version check starts the page. An empty error text keeps the cached ads.
                if (ex==null||TextUtils.isEmpty(ex)){

                }else {
                    ToastUtils.showShort(SplashActivity.this, ex);
                    MyDbUtils.removeAllAdMain();
                }
            }
        });
    }
}
