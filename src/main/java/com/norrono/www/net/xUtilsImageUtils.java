/*
 * Static helpers that bind an image URI to an ImageView through the xUtils image loader, where
 * each helper builds its own ImageOptions to choose a scale type, a failure or loading drawable, a
 * circular or rounded shape, cropping and GIF handling. displayMatchWidth instead loads with
 * default options, takes the resulting drawable in a callback and passes it to getWidthHeigh,
 * which sizes the view to a fixed width and a height that keeps the drawable's aspect ratio. The
 * class holds no state, so each call is independent.
 */
package com.norrono.www.net;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class xUtilsImageUtils {
    
    /**
     * Loads uri into imageView and, on success, sizes the view to width with a proportional
     * height; on error or cancel, errorImage is sized and shown the same way, so errorImage must
     * be non-null and have an intrinsic width and height.
     */
    public static void displayMatchWidth(final ImageView imageView, String uri, final Drawable 
            errorImage, final int width) {//按给定宽度等比例显示

        x.image().bind(imageView, uri, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(final Drawable result) {
                getWidthHeigh(imageView,result,width);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                getWidthHeigh(imageView,errorImage,width);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                getWidthHeigh(imageView,errorImage,width);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Height is intrinsic height times width divided by intrinsic width, multiplied first so that
     * integer division only drops the fraction: a 400x300 drawable at width 200 gives 300*200/400
     * = 150, and a 300x100 one gives 100*200/300 = 66.
     */
    public static void getWidthHeigh(ImageView imageView, Drawable drawable, int width) {
        int height = drawable.getIntrinsicHeight() * width /
                drawable.getIntrinsicWidth();//等比例修改高度
        //重新设置控件的宽高
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        imageView.setImageDrawable(drawable);
    }

    /**
     * Center-cropped load in which isRacket true clips the image to a circle; failDraw is the
     * drawable resource id shown if loading fails, and GIF sources are not ignored.
     */
    public static void display(ImageView imageView, int failDraw, String uri, boolean isRacket) {
        ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(failDraw)
                .setCircular(isRacket)//圆形显示
                .build();
        x.image().bind(imageView, uri, imageOptions);
    }

    /**
     * This method and the displayXXX methods after it differ only in the ScaleType they set; each
     * shows failDraw on failure and sets no loading placeholder.
     */
    public static void displayCENTER(ImageView imageView, int failDraw, String uri) {
        ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER)
                .setFailureDrawableId(failDraw)
                .build();
        x.image().bind(imageView, uri, imageOptions);
    }

    public static void displayCENTER_CROP(ImageView imageView, int failDraw, String uri) {
        ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(failDraw)
                .build();
        x.image().bind(imageView, uri, imageOptions);
    }

    public static void displayCENTER_INSIDE(ImageView imageView, int failDraw, String uri) {
        ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setFailureDrawableId(failDraw)
                .build();
        x.image().bind(imageView, uri, imageOptions);
    }

    public static void displayFIT_CENTER(ImageView imageView, int failDraw, String uri) {
        ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setFailureDrawableId(failDraw)
                .build();
        x.image().bind(imageView, uri, imageOptions);
    }

    public static void displayFIT_END(ImageView imageView, int failDraw, String uri) {
        ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.FIT_END)
                .setFailureDrawableId(failDraw)
                .build();
        x.image().bind(imageView, uri, imageOptions);
    }

    public static void displayFIT_START(ImageView imageView, int failDraw, String uri) {
        ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.FIT_START)
                .setFailureDrawableId(failDraw)
                .build();
        x.image().bind(imageView, uri, imageOptions);
    }

    public static void displayFIT_XY(ImageView imageView, int failDraw, String uri) {
        ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(failDraw)
                .build();
        x.image().bind(imageView, uri, imageOptions);
    }

    public static void displayMATRIX(ImageView imageView, int failDraw, String uri) {
        ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.MATRIX)
                .setFailureDrawableId(failDraw)
                .build();
        x.image().bind(imageView, uri, imageOptions);
    }

    /**
     * Shows the loading drawable until the image arrives, then scales it with FIT_XY, which
     * stretches it to fill the view and can distort the aspect ratio.
     */
    public static void displayWithLoading(ImageView imageView, int loding,int failDraw, String uri) {
        ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(failDraw)
                .setLoadingDrawableId(loding)//加载中默认显示图片
                .build();
        x.image().bind(imageView, uri, imageOptions);
    }

    /**
     * Ararcs is a corner radius in dp, converted to pixels for the screen density by
     * DensityUtil.dip2px; for example, 8 dp at density 2.0 gives 16 px.
     */
    public static void display(ImageView imageView, String uri,int Ararcs) {
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setRadius(DensityUtil.dip2px(Ararcs))//ImageView圆角半径
                .setIgnoreGif(false)//是否忽略GIF格式的图片
                .setCrop(true)//设置是否裁剪图片
                .build();//得到ImageOptions对象
        x.image().bind(imageView, uri,options);
    }

    /**
     * Like the circular overload that takes failDraw, but with cropping switched on and no failure
     * drawable set.
     */
    public static void display(ImageView imageView, String uri,boolean isRacket) {
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircular(isRacket)//圆形显示
                .setCrop(true)
                .build();//得到ImageOptions对象
        x.image().bind(imageView,uri,options);
    }

    public static void display(ImageView imageView, String uri, int FAILDRAWABLEID,boolean isRacket) {
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircular(isRacket)//圆形显示
                .setFailureDrawableId(FAILDRAWABLEID)//加载失败后默认显示图片
                .setCrop(true)
                .build();//得到ImageOptions对象
        x.image().bind(imageView, uri,options);
    }

    /**
     * The only overload that hands a caller's callback to bind, so the caller can react to
     * success, error or cancel; circular display is off and the image is stretched with FIT_XY.
     */
    public static void display(ImageView imageView, String uri, int FAILDRAWABLEID, Callback.CommonCallback<Drawable> callback) {
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setCircular(false)//圆形显示
                .setFailureDrawableId(FAILDRAWABLEID)//加载失败后默认显示图片
                .setCrop(true)//设置是否裁剪图片
                .build();//得到ImageOptions对象
        x.image().bind(imageView, uri,options,callback);
    }

    /**
     * Matches the display overload that takes a failure id and isRacket, except that it uses
     * FIT_XY instead of CENTER_CROP.
     */
    public static void displayFitXY(ImageView imageView, String uri, int FAILDRAWABLEID, boolean isRacket) {
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setCircular(isRacket)//圆形显示
                .setFailureDrawableId(FAILDRAWABLEID)//加载失败后默认显示图片
                .setCrop(true)
                .build();//得到ImageOptions对象
        x.image().bind(imageView, uri,options);
    }
}
