/*
 * Opens a screen that shows one user: launch puts the id into the intent, and onCreateView reads
 * it back (0 if absent) and adds a UserFragment for it into fragment_container.
 */
package com.valsano.yny.client.user;

import android.content.Context;

import com.valsano.yny.client.R;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.util.IntentUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.UserFragment;

public class UserActivity extends BaseActivity {

    public static void launch(Context context, int id, int LAYOUT) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("LAYOUT", LAYOUT);
        IntentUtil.startActivity(context, UserActivity.class, params);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_user;
    }

    @Override
    public void onCreateView() {
        int id = getIntent().getIntExtra("id", 0);
        UserFragment fragment = UserFragment.newInstance(id);

        // Commits even if the activity state has already been saved. The transaction may then be
        // lost on restore instead of throwing.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }
}
