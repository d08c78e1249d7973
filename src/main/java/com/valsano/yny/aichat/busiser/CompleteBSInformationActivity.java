/*
 * Builds the fixed form for completing business payment information and shows it in a RecyclerView
 * through ListHelper and TreeItemAdapter. onCreateView calls setupViews, which first fills items
 * with four top-level TreeItem entries (ids 0 to 3), three of which hold child rows, and then
 * binds that list to the adapter. The adapter field is shared with onBackPressed, which asks the
 * adapter whether anything was modified and, if so, asks the user to confirm before leaving.
 */
package com.valsano.yny.aichat.busiser;

import android.app.Dialog;
import android.view.Gravity;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.commbean.TreeItem;
import com.valsano.yny.comm.list.ListHelper;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.util.DialogUtil;
import com.valsano.yny.myinfo.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.TreeItemAdapter;

public class CompleteBSInformationActivity extends BaseActivity {


    public ListHelper<TreeItem> listHelper;
    public List<TreeItem> items;
    public RecyclerView recyclerView;
    public TreeItemAdapter adapter;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreateView() {
        setTitle("");
        setupViews();
    }

    @Override
    public int getLayout() {
        return com.valsano.yny.aichat.R.layout.activity_complete_bsinformation;
    }

    @Override
    public void onBackPressed() {
        // Ask before leaving when the form has unsaved changes
        if (adapter != null && adapter.isModified()) {
            DialogUtil.Config config = new DialogUtil.Config();
            // The dialog title and remark warn that leaving the edit page discards the changed
            // data and ask for confirmation.
            config.setTitle("退出编辑页面提示").setRemark("退出后修改的数据将丢失，确认退出吗？");
            DialogUtil.showDialog(this, config, (dialog, index) -> {
                onDialogConfirmed(dialog, index);
            });
            return;
        }
        super.onBack();
    }

    /**
     * Closes the dialog first, then leaves through the same onBack path used when nothing was
     * modified.
     */
    private void onDialogConfirmed(Dialog dialog, String index) {
        dialog.dismiss();
        super.onBack();
    }

    public void setupViews() {
        // loadItems must run first: items is null until then, and setDataList hands this list to
        // ListHelper.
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
     * Creates a new list on each call, so a second call replaces items rather than appending to
     * it. The name and phone rows are prefilled from UserUtil at build time; the other rows start
     * with only a hint such as pending upload or pending fill-in.
     */
    public void loadItems() {

        items = new ArrayList<>();

        items.add((TreeItem) new TreeItem().setTitle("完善经营资料").setValue("完善以下信息，申请通过后即可使用经营收款服务。").setId(0).setViewHolderType(-665));

        // Each group is a parent TreeItem whose children are added in an anonymous ArrayList
        // subclass initializer. Groups carry view holder type -999, and entries of type -1000 sit
        // between the child rows.
        items.add((TreeItem) new TreeItem().setTitle("实名信息").setChildren(new ArrayList<TreeItem>() {{
            add(new TreeItem().setTitle("姓名").setValue(UserUtil.getNickname()).setShowArr(false).setGravity(Gravity.LEFT));
            add((TreeItem) new TreeItem().setViewHolderType(-1000));
            add((TreeItem) new TreeItem().setTitle("身份证").setHint("待上传").setGravity(Gravity.LEFT).setViewHolderType(-664));
        }}).setId(1).setViewHolderType(-999));

        items.add((TreeItem) new TreeItem().setTitle("经营信息").setChildren(new ArrayList<TreeItem>() {{
            add((TreeItem) new TreeItem().setTitle("经营头像").setHint("待上传").setGravity(Gravity.LEFT).setViewHolderType(-664));
            add((TreeItem) new TreeItem().setViewHolderType(-1000));
            add(new TreeItem().setTitle("收款名称").setHint("待填写").setGravity(Gravity.LEFT));
            add((TreeItem) new TreeItem().setViewHolderType(-1000));
            add(new TreeItem().setTitle("联系电话").setValue(UserUtil.getMobile()).setGravity(Gravity.LEFT));
            add((TreeItem) new TreeItem().setViewHolderType(-1000));
            add(new TreeItem().setTitle("经营范围").setHint("待选择").setGravity(Gravity.LEFT));
            add((TreeItem) new TreeItem().setViewHolderType(-1000));
            add((TreeItem) new TreeItem().setTitle("经营照片").setHint("待选择场景并上传照片").setGravity(Gravity.LEFT).setViewHolderType(-664));
        }}).setId(2).setViewHolderType(-999));

        items.add((TreeItem) new TreeItem().setTitle("银行卡信息").setChildren(new ArrayList<TreeItem>() {{
            add(new TreeItem().setTitle("银行卡").setGravity(Gravity.LEFT).setHint("待选择"));
        }}).setId(3).setViewHolderType(-999));
    }
}
