package com.mirovel.fscloud.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.annotation.GlideExtension;
import com.bumptech.glide.annotation.GlideOption;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.mirovel.fscloud.R;

/**
 * Request options of the app, offered on GlideRequest by Glide's compiler.
 */
@GlideExtension
public final class GlideDefaultImgHolder {
    private GlideDefaultImgHolder() {
    }

    /**
     * A round avatar with the default avatar while loading, on error and for a null url.
     */
    @NonNull
    @GlideOption
    public static BaseRequestOptions<?> avatars(BaseRequestOptions<?> options) {
        return options.circleCrop()
                .placeholder(R.drawable.icon_default_avatar)
                .error(R.drawable.icon_default_avatar)
                .fallback(R.drawable.icon_default_avatar);
    }

    /**
     * Always fetch afresh: no memory or disk cache.
     */
    @NonNull
    @GlideOption
    public static BaseRequestOptions<?> notCache(BaseRequestOptions<?> options) {
        return options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    }
}
