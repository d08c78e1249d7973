/*
 * Builds the settings screen: a grouped list showing the masked mobile number, the app version,
 * the two agreement links and account cancellation, plus a logout button. Pressing logout opens a
 * confirm dialog whose callback clears the saved login, resets the login checker, posts a logout
 * event and closes the screen.
 */
package com.valsano.yny.myinfo.setting;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.commbean.TreeItem;
import com.valsano.yny.comm.list.ListHelper;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.comm.util.DialogUtil;
import com.valsano.yny.download.VersionUtil;
import com.valsano.yny.glogin.LoginUtil;
import com.valsano.yny.myinfo.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AgreementLinks;
import unnamed.EventBusUtil;
import unnamed.LoginChecker;
import unnamed.LogoutEvent;
import unnamed.MineAdapter;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = SettingActivity.class.getName();
    public RecyclerView recyclerView;

    public List<TreeItem> treeItems;

    public ListHelper<TreeItem> listHelper;

    /**
     * Delegates straight to maskPhone, so a null mobile stays null.
     */
    public static String maskMobile(String mobile) {
        return maskPhone(mobile);
    }

    /**
     * Keeps the first three characters and everything from index 7, and puts four stars in place
     * of indexes 3 to 6. Example: "12345678901" gives "123****8901". Null input, or input shorter
     * than 7 characters, is returned as it is.
     */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return String.format("%s%s%s", phone.substring(0, 3), "****", phone.substring(7));
    }

    /**
     * Dialog callback. Login data is cleared and the checker reset before the event is posted, so
     * listeners see the logged-out state; finish comes last.
     */
    private void onLogoutConfirmed(Dialog dialog, String str) {
        LoginUtil.cleanLogin();
        LoginChecker.getInstance().reset();
        EventBusUtil.getDefault().post(new LogoutEvent());
        finish();
    }

    /**
     * buildItems runs first because treeItems is handed to the list as its data.
     */
    public void initRecyclerView() {
        buildItems();

        recyclerView = findViewById(R.id.mRv);
        MineAdapter adapter = new MineAdapter(this);
        listHelper = new ListHelper<TreeItem>(adapter);
        listHelper.setRv(recyclerView)
                .setItemSpaces(20)
                .setDataList(treeItems)
                .setViewType(new ViewType())
                .build(this);

    }

    public void buildItems() {
        treeItems = new ArrayList<>();

        // Each group is a TreeItem of type -999 holding its rows as children; rows of type -1000
        // carry no title and sit between titled rows.
        treeItems.add(new TreeItem<TreeItem>().setChildren(new ArrayList<TreeItem>() {
            {
                // The mobile number is masked once, when the items are built.
                add(new TreeItem().setTitle("手机号").setValue(maskMobile(UserUtil.getMobile())).setShowArr(false));
                add(new TreeItem<TreeItem>().setViewHolderType(-1000));
                // The version row shows the letter V in front of whatever VersionUtil.getVersion
                // returns.
                add(new TreeItem().setTitle("检查更新").setValue("V"+ VersionUtil.getVersion()).setTextColor("#00D4BE").setViewHolderType(99));
            }
        }).setId(1).setViewHolderType(-999));

        treeItems.add(new TreeItem<TreeItem>().setChildren(new ArrayList<TreeItem>() {
            {
                // Both agreement rows carry their link as the value, under the same type, -1002.
                add(new TreeItem().setTitle("隐私政策").setValue(AgreementLinks.privacyPolicy).setViewHolderType(-1002));
                add(new TreeItem<TreeItem>().setViewHolderType(-1000));
                add(new TreeItem().setTitle("服务协议").setValue(AgreementLinks.serviceAgreement).setViewHolderType(-1002));
                add(new TreeItem<TreeItem>().setViewHolderType(-1000));
                // The cancellation row has an empty value and its own type, 97.
                add(new TreeItem().setTitle("账号注销").setValue("").setViewHolderType(97));
            }
        }).setId(2).setViewHolderType(-999));

    }

    @Override
    public int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void onCreateView() {
        setTitle("设置");
        // Only the logout button is wired to this activity's onClick; no listener is set on the
        // list rows here.
        findViewById(R.id.logout_btn).setOnClickListener(this);
        initRecyclerView();
    }

    @Override
    public void onClick(View v) {
        // Any other view id is ignored; the dialog is given onLogoutConfirmed as its callback.
        if (v.getId() == R.id.logout_btn) {
            DialogUtil.showDialog(this, new DialogUtil.Config()
                    .setTitle("退出登录提示")
                    .setRemark("确认退出登录吗？"), this::onLogoutConfirmed);
        }
    }
}
