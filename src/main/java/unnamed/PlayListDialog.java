/*
 * Lists the guides' quotes as tappable text rows and reports the tapped row's index. newInstance
 * sets the context and list the rows are built from. setGravity, setOutCancel and
 * setOnItemClickListener are optional, and showDialog then shows it. onCreateView builds one row
 * per item each time the view is created.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.valsano.yny.beans.client.ClientOrderInfo;
import com.valsano.yny.client.R;
import com.valsano.yny.comm.base.BaseDialog;

import java.util.List;

/**
 * 导游报价列表：每条报价一行（标题、价格），点选一行把它的位置交给监听器并关闭。
 */
public class PlayListDialog extends BaseDialog {
    /**
     * Used only to inflate rows.
     */
    private Context context;
    private List<ClientOrderInfo.PlayListItem> playList;
    private OnItemClickListener onItemClickListener;
    /**
     * Applied to the dialog window; stays 0 unless setGravity is called.
     */
    private int gravity;
    /**
     * Starts true, so a tap outside closes the dialog unless this is turned off.
     */
    private boolean outCancel = true;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Fields are set directly on the new instance rather than passed as arguments.
     */
    public static PlayListDialog newInstance(Context context, List<ClientOrderInfo.PlayListItem> playList) {
        PlayListDialog dialog = new PlayListDialog();
        dialog.context = context;
        dialog.playList = playList;
        return dialog;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PlayListDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public PlayListDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    /**
     * Sets the manager before show, which needs it to display the dialog.
     */
    public void showDialog(FragmentManager fragmentManager) {
        setFragmentManager(fragmentManager);
        show("报价列表");
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_list_dialog;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setTitle("导游报价");
        getDialog().setCanceledOnTouchOutside(outCancel);
        getDialog().getWindow().setGravity(gravity);
        LinearLayout rows = findViewById(R.id.play_list);
        for (int i = 0; i < playList.size(); i++) {
            ClientOrderInfo.PlayListItem item = playList.get(i);
            // attachToRoot false returns the row itself so it can be filled before addView.
            TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.play_list_item, rows, false);
            // A row reads like title followed by ￥ and the price, for example "Two-day tour
            // ￥1200".
            row.setText(item.getTitle() + "  ￥" + item.getGprice());
            // Copies i into an effectively final local so each lambda keeps its own index; the
            // third row reports 2.
            int position = i;
            row.setOnClickListener(v -> {
                // Closes before notifying; with no listener set a tap just closes.
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            });
            rows.addView(row);
        }
    }
}
