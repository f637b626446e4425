/*
 * Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2, not served): asks for runtime
 * permissions through a headless fragment of the activity and emits the combined outcome once:
 * granted when every permission is, with a rationale to show when a refused one may be asked again.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        return requestEachCombined(permissions).map(permission -> permission.granted);
    }

    public Observable<Permission> requestEachCombined(String... permissions) {
        String name = TextUtils.join(", ", permissions);
        boolean all = true;
        for (String permission : permissions) {
            all &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (all) return Observable.just(new Permission(name, true, false));
        FragmentManager manager = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        RequestFragment requester = fragment;
        // Each call replaces the one subject, so an earlier request still waiting gets no answer;
        // RxPermissions keeps a subject per permission and reuses a pending one.
        requester.subject = PublishSubject.create();
        requester.name = name;
        return requester.subject.doOnSubscribe(subscription -> requester.requestPermissions(permissions, 42));
    }

    public static class RequestFragment extends Fragment {
        PublishSubject<Permission> subject;
        String name;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
            boolean granted = results.length > 0, rationale = false;
            for (int i = 0; i < results.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    rationale |= shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            subject.onNext(new Permission(name, granted, rationale));
            subject.onComplete();
        }
    }
}
