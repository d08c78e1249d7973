/*
 * Shows one user's profile, identified by the id that newInstance puts in the arguments.
 * onCreateView reads that id, wires the follow, fan and follow-button taps, hides the button when
 * the id matches the signed-in uid, and then loads the profile. The loaded JSON in user feeds the
 * labels and the counts passed to the friends list. Following or unfollowing reloads it, so the
 * button text and counts update.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.valsano.yny.client.R;
import com.valsano.yny.client.user.MyAtentionsAndFunsActivity;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.base.BaseFragment;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;

/**
 * A user's page: avatar, name, signature, follow and fan counts (each opens the friends list on
 * its tab) and, on someone else's page, a button to follow or unfollow them.
 */
public class UserFragment extends BaseFragment {

    /**
     * Zero when no arguments were set.
     */
    public int userId;
    /**
     * Null until the first successful load, and openFriends ignores taps until then.
     */
    public JSONObject user;

    /**
     * The id travels in the fragment arguments, so it survives fragment recreation.
     */
    public static UserFragment newInstance(int id) {
        UserFragment fragment = new UserFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_user;
    }

    @Override
    public void onCreateView() {
        userId = getArguments() == null ? 0 : getArguments().getInt("id");
        findViewById(R.id.user_follows).setOnClickListener(v -> openFriends(1));
        findViewById(R.id.user_fans).setOnClickListener(v -> openFriends(2));
        View attentionBtn = findViewById(R.id.attention_btn);
        // The uid is compared as text, so the int id goes through String.valueOf first.
        attentionBtn.setVisibility(String.valueOf(userId).equals(UserUtil.getUid()) ? View.GONE : View.VISIBLE);
        attentionBtn.setOnClickListener(v -> toggleAttention());
        loadUser();
    }

    private void openFriends(int type) {
        if (user != null) {
            // Type 1 opens the follows tab and type 2 the fans tab, passing both current counts
            // along.
            MyAtentionsAndFunsActivity.launch(getActivity(), userId, type, user.getIntValue("attentionNum"), user.getIntValue("fansNum"));
        }
    }

    @SuppressLint("HandlerLeak")
    public void loadUser() {
        AttentionApi.getUserInfo(userId, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String json, boolean isCache) {
                Result<JSONObject> result = HttpRequest.getIns().getResult(json, JSONObject.class);
                // On failure or an empty result the server message is toasted, and any previously
                // loaded user is kept.
                if (!result.isSuccess() || result.getResult() == null) {
                    ToastUtils.showShort(result.getMessage());
                    return;
                }
                // The labels are filled from this object, and the button reads 已关注 when
                // isAttention is 1, otherwise 关注.
                user = result.getResult();
                ((TextView) findViewById(R.id.user_name)).setText(user.getString("nickname"));
                ((TextView) findViewById(R.id.user_sign)).setText(user.getString("signature"));
                ((TextView) findViewById(R.id.user_follows)).setText("关注 " + user.getIntValue("attentionNum"));
                ((TextView) findViewById(R.id.user_fans)).setText("粉丝 " + user.getIntValue("fansNum"));
                ((TextView) findViewById(R.id.attention_btn)).setText(user.getIntValue("isAttention") == 1 ? "已关注" : "关注");
                // The avatar loads only when a portrait URL is present; otherwise the image view
                // is left unchanged.
                if (!TextUtils.isEmpty(user.getString("portrait"))) {
                    Glide.with(UserFragment.this).load(user.getString("portrait")).into((ImageView) findViewById(R.id.user_img));
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private void toggleAttention() {
        AttentionApi.attentionPerson(userId, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String json, boolean isCache) {
                Result<Integer> result = HttpRequest.getIns().getResult(json, Integer.class);
                ToastUtils.showShort(result.getMessage());
                if (result.isSuccess()) {
                    // The same call follows and unfollows. After success the profile is fetched
                    // again instead of flipping the button locally.
                    loadUser();
                }
            }
        });
    }
}
