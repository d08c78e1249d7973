/*
 * Builds the static my funds screen as two TreeItem groups shown through TreeItemAdapter and
 * ListHelper. The first group lists the withdrawal limit, fixed at 0.00 here, and a balance change
 * record entry. The second lists a common questions header with a more questions link, followed by
 * five question rows. loadItems must run before the list is bound, because setupViews passes items
 * to setDataList.
 */
package com.valsano.yny.aichat.busiser;

import android.view.Gravity;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.commbean.TreeItem;
import com.valsano.yny.comm.list.ListHelper;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.myinfo.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.TreeItemAdapter;

public class MyFundActivity extends BaseActivity {

    public String textColor = "#444444";

    /**
     * Applied only to the common questions header row in loadItems.
     */
    public int textSize = 16;

    public ListHelper<TreeItem> listHelper;
    public RecyclerView recyclerView;
    public TreeItemAdapter adapter;
    public List<TreeItem> items;
    @Override
    public void onCreateView() {
        setTitle("我的资金");
        setupViews();
    }

    @Override
    public int getLayout() {
        return com.valsano.yny.aichat.R.layout.activity_my_fund;

    }

    public void setupViews() {
        loadItems();
        recyclerView = findViewById(R.id.mRv);
        adapter = new TreeItemAdapter(this);
        listHelper = new ListHelper<>(adapter);
        listHelper.setRv(recyclerView)
                .setItemSpaces(20)
                .setDataList(items)
                .setViewType(new ViewType())
                .build(this);
    }

    /**
     * Creates a new list on each call. Group ids are 1 and 2, and the content rows carry ids 200
     * to 207 in display order.
     */
    public void loadItems() {
        items = new ArrayList<>();
        items.add((TreeItem) new TreeItem().setChildren(new ArrayList<TreeItem>() {{
            // Icons are passed as the string "id:" joined with a drawable resource id. The
            // withdrawal row places its value on the right, while the record row uses left gravity
            // and has no value.
            add((TreeItem) new TreeItem().setTitle("当前提现额度").setStartIcon("id:" + com.valsano.yny.aichat.R.mipmap.icon_crash_100).setGravity(Gravity.RIGHT).setValue("0.00").setViewHolderType(-663).setId(200));
            add((TreeItem) new TreeItem().setViewHolderType(-1000));
            add((TreeItem) new TreeItem().setTitle("余额变动记录").setStartIcon("id:" + com.valsano.yny.aichat.R.mipmap.icon_record).setGravity(Gravity.LEFT).setViewHolderType(-663).setId(201));
        }}).setId(1).setViewHolderType(-999));

        items.add((TreeItem) new TreeItem().setChildren(new ArrayList<TreeItem>() {{
            // The header row uses the larger textSize and shows its value text on the right. The
            // question rows after it set only a title and an id, and each is preceded by an entry
            // of type -1000.
            add((TreeItem) new TreeItem().setTitle("常见问题").setTextSize(textSize).setValue("更多问题").setGravity(Gravity.RIGHT).setViewHolderType(-663).setId(202));
            add((TreeItem) new TreeItem().setViewHolderType(-1000));
            add((TreeItem) new TreeItem().setTitle("为什么收款码收了钱，但余额是0").setViewHolderType(-663).setId(203));
            add((TreeItem) new TreeItem().setViewHolderType(-1000));
            add((TreeItem) new TreeItem().setTitle("今日收款明细查询在哪里").setViewHolderType(-663).setId(204));
            add((TreeItem) new TreeItem().setViewHolderType(-1000));
            add((TreeItem) new TreeItem().setTitle("收款码导游有什么省钱攻略吗").setViewHolderType(-663).setId(205));
            add((TreeItem) new TreeItem().setViewHolderType(-1000));
            add((TreeItem) new TreeItem().setTitle("收款码交易为什么被收取服务费").setViewHolderType(-663).setId(206));
            add((TreeItem) new TreeItem().setViewHolderType(-1000));
            add((TreeItem) new TreeItem().setTitle("收款的钱去向及到账时间").setViewHolderType(-663).setId(207));
        }}).setId(2).setViewHolderType(-999));
    }
}
