/*
 * Checks a set of runtime permissions and reports the outcome to a listener. request first asks
 * the system which permissions are not yet granted. If none are missing, it reports success at
 * once. Otherwise it hands the missing ones and the listener to a headless AskFragment added to
 * the activity. The fragment asks the system, collects the names that were not granted, removes
 * itself and then calls the listener once.
 */
package permission;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：已全部授予时直接成功；否则由一个不可见的 Fragment 向系统申请，
 * 全部同意才算成功，否则给出被拒绝的权限。
 */
public final class PermissionRequest {
    private final FragmentActivity activity;
    /**
     * Stays empty until permissions() is called, so request() with no permissions succeeds at
     * once.
     */
    private String[] permissions = new String[0];

    private PermissionRequest(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(FragmentActivity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(PermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionSuccess();
            return;
        }
        AskFragment f = new AskFragment();
        // Only the missing permissions are asked for; ones already granted are left out of the
        // system dialog.
        f.permissions = missing.toArray(new String[0]);
        f.listener = listener;
        activity.getSupportFragmentManager().beginTransaction().add(f, "permission").commitAllowingStateLoss();
    }

    /** 向系统申请权限并转交结果，然后移除自己。 */
    public static class AskFragment extends Fragment {
        String[] permissions;
        PermissionListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fields are set only by request(). A fragment the system recreates on its own has
            // no listener, so it removes itself without asking.
            if (listener == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                // A name with no matching result counts as denied.
                if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(names[i]);
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // An empty result, as when the system dialog is interrupted, counts as failure even
            // though nothing was denied. The message then lists an empty set, "[]".
            if (denied.isEmpty() && names.length > 0) {
                listener.onPermissionSuccess();
            } else {
                listener.onPermissionFailure("未获得权限：" + denied);
            }
        }
    }
}
