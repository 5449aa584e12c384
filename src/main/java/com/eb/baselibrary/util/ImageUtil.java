/*
 * Static helpers that hand image loads to Glide. Relative paths are joined to a shared base
 * address, and requests get placeholder, error, rounding, circle-crop or fixed-size options. The
 * first setImage also starts an ObjectAnimator on the view's image level and stops it from Glide's
 * listener when the load succeeds or fails. Each method builds a fresh request bound to the given
 * Context and puts the result into the given ImageView. No state is kept between calls except
 * baseUrl, which callers may set at any time and which applies only to later setImage calls.
 */
package com.eb.baselibrary.util;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.eb.baselibrary.R;

public class ImageUtil {
    /**
     * Prefix joined to relative paths by the setImage overloads only; the display and resource
     * methods never read it. It is joined by plain string concatenation, so any separator between
     * the two parts must already be in one of them.
     */
    public static String baseUrl = "";//图片服务器地址

    /**
     * 设置图片地址自动加上服务器的头,
     * 并且给设置加载动画
     *
     * @param context   上下文对象
     * @param url       图片地址
     * @param imageView 控件id
     */
    public static void setImage(final Context context, String url, final ImageView imageView) {


        // Sweeps the drawable level from 0 to 65535, the full level range, so a level-driven
        // placeholder such as the rotating one turns. It repeats until the image loads or fails.
        final ObjectAnimator animator = ObjectAnimator.ofInt(imageView, "ImageLevel", 0, 65535);
//设置动画时间
        animator.setDuration(800);
//设置动画重复模式：循环
        animator.setRepeatCount(ObjectAnimator.INFINITE);
//开始执行动画
        animator.start();


        // The test looks for "https" anywhere in the string, not only at the start. A url
        // containing "http" is loaded unchanged in either branch, so the two branches differ only
        // for relative paths. A null url throws here before Glide is reached.
        if (url.contains("https")) {
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions().placeholder(R.drawable.rotate_pro))
                    .apply(new RequestOptions()
                            .error(R.drawable.rotate_pro))

                    //添加加载监听
                    .listener(new RequestListener<Drawable>() {
                        // Returning false lets Glide show the error drawable. The animator is
                        // cancelled on failure too, so it stops with the request.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            animator.cancel();
                            Log.d("ContentValues", "onException: ");
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            //当图片加载成功时,关闭动画
                            animator.cancel();
                            Log.d("ContentValues", "onResourceReady: ");
                            return false;
                        }
                    })
                    .into(imageView);
        } else {
            String newUrl = "";
            if (!url.contains("http")) {
                newUrl = baseUrl + url;
            } else {
                newUrl = url;
            }
            Glide.with(context)
                    .load(newUrl)
                    .apply(new RequestOptions().placeholder(R.drawable.rotate_pro))
                    .apply(new RequestOptions()
                            .error(R.drawable.rotate_pro))

                    //添加加载监听
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            animator.cancel();
                            Log.d("ContentValues", "onException: ");
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            //当图片加载成功时,关闭动画
                            animator.cancel();
                            Log.d("ContentValues", "onResourceReady: ");
                            return false;
                        }
                    })
                    .into(imageView);
        }

    }

    /**
     * 设置成圆角矩形图片(默认头像占位图)
     *
     * @param url      图片地址
     * @param imageView view
     */
    public static void displayImage(final Context context, String url, final ImageView imageView) {

        // Rounds corners with a fixed radius of 55 pixels. The same default drawable serves as
        // both placeholder and error image.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(R.drawable.img_defaultimg))
                .apply(new RequestOptions().error(R.drawable.img_defaultimg))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(55)))
                .into(imageView);

    }


    /**
     * 设置成圆角矩形图片(默认头像占位图)
     *
     * @param url      图片地址
     * @param imageView view
     */
    public static void displayRoundedImage(final Context context, String url, final ImageView imageView, int radius) {

        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(R.drawable.img_defaultimg))
                .apply(new RequestOptions().error(R.drawable.img_defaultimg))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                .into(imageView);

    }

    /**
     * 设置成圆形图片(默认头像占位图)
     *
     * @param url      图片地址
     * @param imageView view
     */
    public static void displayCircleImage(Context context, String url, ImageView imageView) {
        // Circle-crops the image with no placeholder or error drawable, so the view shows nothing
        // of its own while loading or after a failure.
        RequestOptions requestOptions = RequestOptions.circleCropTransform();//圆型图形转化
        Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }


    /**
     * 按指定宽高显示图片,可选圆角,
     * 显示默认头像图片
     *
     * @param context   上下文对象
     * @param url       图片地址
     * @param imageView 控件id
     */
    public static void displayImage(final Context context, String url, final ImageView imageView, int width, int height, boolean circle, int radius) {

        // When circle is true the image is rounded by radius, not circle-cropped. Both branches
        // force the decoded size to width by height through overrideOf, and only the first adds
        // rounding.
        if (circle) {
            Glide
                    .with(context)
                    .load(url)
                    .apply(new RequestOptions().placeholder(R.drawable.img_defaultimg))
                    .apply(new RequestOptions().error(R.drawable.img_defaultimg))
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                    .apply(RequestOptions.overrideOf(width, height))
                    .into(imageView);

        } else {
            Glide
                    .with(context)
                    .load(url)
                    .apply(new RequestOptions().placeholder(R.drawable.img_defaultimg))
                    .apply(new RequestOptions().error(R.drawable.img_defaultimg))
                    .apply(RequestOptions.overrideOf(width, height))
                    .into(imageView);
        }

    }

    /**
     * 设置图片地址自动加上服务器的头
     *
     * @param context         上下文对象
     * @param url             图片地址
     * @param imageView       控件id
     * @param placeholder_err 加载错误的占位图
     */
    public static void setImage(Context context, String url, final ImageView imageView, int placeholder_err) {
        // Resolves the address the same way as the first setImage, but starts no animator. One
        // drawable is used both while loading and on failure.
        String newUrl = "";
        if (!url.contains("http")) {
            newUrl = baseUrl + url;
        } else {
            newUrl = url;
        }

        Glide.with(context)
                .load(newUrl)
                .apply(new RequestOptions().placeholder(placeholder_err))
                .apply(new RequestOptions().error(placeholder_err))
                .into(imageView);
    }

    /**
     * 设置图片地址自动加上服务器的头
     *
     * @param context                    上下文对象
     * @param url                        图片地址
     * @param imageView                  控件id
     * @param placeholder_err_placeholde 加载中的占位图
     * @param error                      加载错误的占位图
     */
    public static void setImage(Context context, String url, final ImageView imageView, int placeholder_err_placeholde, int error) {
        // Same as the overload above, except that the loading and failure drawables are passed
        // separately.
        String newUrl = "";
        if (!url.contains("http")) {
            newUrl = baseUrl + url;
        } else {
            newUrl = url;
        }


        Glide.with(context)
                .load(newUrl)
                .apply(new RequestOptions().placeholder(placeholder_err_placeholde))
                .apply(new RequestOptions().error(error))
                .into(imageView);
    }


    public static void setBanner(Context context, final String url, final ImageView imageView) {
    }


    /**
     * 设置本地图片
     *
     * @param context
     * @param resId
     * @param imageView
     */
    public static void setImageResource(Context context, int resId, ImageView imageView) {
        // Loads a packaged drawable by resource id through Glide, so it gets the same default
        // placeholder and error image as the remote loads.
        Glide.with(context)
                .load(resId)
                .apply(new RequestOptions().placeholder(R.drawable.img_defaultimg))
                .apply(new RequestOptions().error(R.drawable.img_defaultimg))
                .into(imageView);
    }
}
