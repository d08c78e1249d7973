/*
 * Row binder for invited users. bindData loads the avatar with Glide and fills nickname, mobile
 * and formatted invite date from an AccountInfo. requestData and item clicks do nothing, so the
 * list's rows must be added to the adapter by the caller.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsano.yny.beans.AccountInfo;
import com.valsano.yny.comm.list.CommListAdapter;
import com.valsano.yny.comm.list.ICommListVh;
import com.valsano.yny.comm.util.DateUtils;
import com.valsano.yny.myinfo.R;

/**
 * Rows of the invited users: avatar, nickname, mobile and the date they were invited.
 */
public class ShareAdapter implements ICommListVh<AccountInfo> {

    /**
     * Context passed to Glide for avatar loading.
     */
    private final Context context;

    public ShareAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayout(int cType) {
        return R.layout.share_item;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View vItem, int cType) {
        return new RecyclerView.ViewHolder(vItem) {
        };
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, AccountInfo oData, int iPosn, CommListAdapter<AccountInfo> adapter) {
        View view = holder.itemView;
        // With an empty portrait nothing is loaded, and the image view keeps whatever it already
        // shows.
        if (!TextUtils.isEmpty(oData.getPortrait())) {
            Glide.with(context).load(oData.getPortrait()).into((ImageView) view.findViewById(R.id.user_img));
        }
        ((TextView) view.findViewById(R.id.user_name)).setText(oData.getNickname());
        ((TextView) view.findViewById(R.id.user_sign)).setText(oData.getMobile());
        ((TextView) view.findViewById(R.id.share_date)).setText(oData.getRec_date() == null ? "" : DateUtils.formatDate(oData.getRec_date()));
    }

    @Override
    public void onItemClick(View view, AccountInfo oData, int iPosn, CommListAdapter<AccountInfo> adapter) {
    }

    @Override
    public void requestData(int page, CommListAdapter<AccountInfo> adapter, IFinishListener onFinish, Object... params) {
    }
}
