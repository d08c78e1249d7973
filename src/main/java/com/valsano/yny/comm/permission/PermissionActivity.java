/*
 * Activity that, on creation, asks the system only for those entries of its permission array that
 * are not yet granted, using request code 1001. Results are passed straight on to the superclass.
 */
package com.valsano.yny.comm.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

public class PermissionActivity extends AppCompatActivity {
    private String[] reqPermissions;
    private static final int PERMISSION_REQ_CODE = 1001;

    /**
     * Builds the request list from ungranted entries only, and makes no request when that list is
     * empty.
     */
    private void checkSelfPermissions() {
        List<String> extReqPermissions = new ArrayList<>();

        for (int i = 0; i < this.reqPermissions.length; i++) {
            if (this.checkSelfPermission(reqPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                extReqPermissions.add(reqPermissions[i]);
            }
        }

        if (extReqPermissions.size() > 0) {
            this.requestPermissions(extReqPermissions.toArray(new String[0]), PERMISSION_REQ_CODE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before checkSelfPermissions runs, since that method reads the array's
        // length.
        reqPermissions = new String[]{};
        checkSelfPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
