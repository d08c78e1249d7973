/*
 * CommListDialog whose list panel can be moved to another edge. A gravity of -1 means unset, and
 * the layout's own placement is kept.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.valsano.yny.comm.R;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.dialog.CommListDialog;

import java.util.List;

/**
 * 单选列表框：点一项即把它交给监听器（state 1）并关闭；gravity 定列表在屏幕上的位置（默认底部）。
 */
public class SelectDialog extends CommListDialog {

    private int gravity = -1;

    public SelectDialog(String title, List<BaseSelectBean> list) {
        super(title, list);
    }

    public SelectDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    @Override
    public void onCreateView(@NonNull Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        if (gravity != -1) {
            // The panel is taken as the grandparent of my_rv, and its parent must be a FrameLayout
            // for the cast. The change is applied in onCreateView, so setGravity has to be called
            // before the dialog is shown.
            View content = (View) findViewById(R.id.my_rv).getParent().getParent();
            ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = gravity;
        }
    }
}
