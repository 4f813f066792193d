/*
 * Plugs Glide into the image picker library as its ImageLoader, so thumbnails and previews of
 * picked images are loaded from local file paths. Each call wraps the path in a file Uri and loads
 * it into the given view with center-crop, full disk caching and the default book image as
 * placeholder. The width and height arguments are not used.
 */
package cn.lannenia.wlreader.module.setting.component;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import cn.lannenia.wlreader.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * 自定义图片加载器
 *
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.img_book_default);

        Glide.with(activity)                             //配置上下文
                .asBitmap()
                .load(Uri.fromFile(new File(path)))
                .apply(options)
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.img_book_default);
        // Without asBitmap, which the thumbnail path uses, Glide can decode an animated GIF as
        // animated here instead of showing only its first frame.
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .apply(options)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {

    }
}
