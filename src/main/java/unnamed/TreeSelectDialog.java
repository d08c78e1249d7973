/*
 * Offers a flat list of cities taken from the second level of the loaded province tree, optionally
 * led by a 全国 entry whose code is "". Picking one sends a TreeItem with the city name as title and
 * the code as value, with STATE_SURE, then dismisses.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsano.yny.comm.R;
import com.valsano.yny.comm.base.BaseDialog;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.commbean.TreeItem;
import com.valsano.yny.comm.dialog.CommListDialogVh;
import com.valsano.yny.comm.list.ListHelper;
import com.valsano.yny.comm.list.ViewType;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择：服务端省市区树中的城市（nationwide 时首项为“全国”），选中时以 TreeItem(title=城市名, value=编码) 回调状态 1
 */
public class TreeSelectDialog extends BaseDialog {
    private boolean nationwide = false;

    public TreeSelectDialog setNationwide(boolean nationwide) {
        this.nationwide = nationwide;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.comm_list_dialog;
    }

    @Override
    public void onCreateView(@NonNull Bundle savedInstanceState) {
        ((View) findViewById(R.id.dialog_title).getParent()).setVisibility(View.VISIBLE);
        findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.blank_view).setOnClickListener(v -> dismiss());
        // Loading is asynchronous, so the list is built inside the callback. A null province list
        // yields only the optional 全国 entry.
        AddressDataLoader.getInstance().loadAddress(provinces -> {
            List<BaseSelectBean> cities = new ArrayList<>();
            if (nationwide) {
                cities.add(new BaseSelectBean("", "全国"));
            }
            for (Object p : provinces == null ? new ArrayList<>() : provinces) {
                // Provinces are not listed themselves: only each province's children become rows,
                // in tree order, and a province without children adds nothing.
                JSONArray children = ((JSONObject) p).getJSONArray("children");
                for (int i = 0; children != null && i < children.size(); i++) {
                    cities.add(new BaseSelectBean(children.getJSONObject(i).getString("code"), children.getJSONObject(i).getString("name")));
                }
            }
            // The callback can arrive after the dialog's view is gone, and then nothing is built.
            if (getView() == null) {
                return;
            }
            CommListDialogVh vh = new CommListDialogVh(getActivity(), cities).setItemClickListener(bean -> {
                if (dialogListener != null) {
                    dialogListener.onStateChanged(STATE_SURE, new TreeItem().setTitle(bean.getText()).setValue(bean.getValue()));
                }
                dismiss();
            });
            ListHelper<BaseSelectBean> helper = new ListHelper<>(vh);
            helper.setRv(findViewById(R.id.my_rv)).setItemSpaces(0).setViewType(new ViewType()).build(getContext());
            // Page 1 with no finish listener fills the list once.
            vh.requestData(1, helper.getAdapter(), null);
        });
    }
}
