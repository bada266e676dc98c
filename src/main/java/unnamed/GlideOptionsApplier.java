package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

/**
 * 方便开发者 Glide 图片库，提供初始化时应用 Glide 配置。
 */
@Deprecated
public interface GlideOptionsApplier {

    /**
     * 作用于 Glide 初始化时应用配置。
     *
     * @param context not null
     * @param builder not null
     */
    void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder);
}
