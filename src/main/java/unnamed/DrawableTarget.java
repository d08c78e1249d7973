package unnamed;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * Glide 的自定义加载目标：调用方实现 onResourceReady 与 onLoadCleared。
 */
public abstract class DrawableTarget<T> extends CustomTarget<T> {
}
