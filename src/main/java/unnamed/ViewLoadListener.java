package unnamed;

import android.view.View;

/**
 * 自定义视图加载完成的回调: index 表示位置 (MyEditText 中 0 为顶部按钮, 1 为底部视图)。
 */
public interface ViewLoadListener {
    void onViewLoaded(int index, View view);
}
