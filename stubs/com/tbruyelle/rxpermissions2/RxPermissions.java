// Stand-in for RxPermissions2 (com.github.tbruyelle:rxpermissions), which no registry serves: asks through the activity's own runtime-permission API, via a headless fragment that receives the answer.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class RxPermissions {
    static final String TAG = "RxPermissions";

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    private Context context() {
        return activity != null ? activity : fragment.getActivity();
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isRevoked(String permission) {
        Context context = context();
        return context.getPackageManager().isPermissionRevokedByPolicy(permission, context.getPackageName());
    }

    /**
     * Each item from upstream asks for the permissions and becomes true when all are granted.
     */
    public <T> ObservableTransformer<T, Boolean> ensure(final String... permissions) {
        return new ObservableTransformer<T, Boolean>() {
            @Override
            public ObservableSource<Boolean> apply(Observable<T> upstream) {
                return upstream.flatMap(new Function<T, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(T trigger) {
                        return request(permissions);
                    }
                });
            }
        };
    }

    /**
     * Emits true once when every permission is granted, else false.
     */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().map(new Function<List<Permission>, Boolean>() {
            @Override
            public Boolean apply(List<Permission> answers) {
                for (Permission answer : answers) {
                    if (!answer.granted) {
                        return false;
                    }
                }
                return true;
            }
        }).toObservable();
    }

    /**
     * Emits one Permission per name, in order: at once for those already granted, after the
     * activity's permission answer for the others.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        // With no names, this stub's requestEach completes without emitting and request emits
        // true, whereas RxPermissions throws IllegalArgumentException when given no permission.
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                List<Observable<Permission>> answers = new ArrayList<>();
                List<String> unrequested = new ArrayList<>();
                RxPermissionsFragment holder = null;
                for (String permission : permissions) {
                    // RxPermissions answers a permission revoked by policy with a denied
                    // Permission at once, without asking; this stub asks for it like any other
                    // permission that is not granted.
                    if (isGranted(permission)) {
                        answers.add(Observable.just(new Permission(permission, true, false)));
                        continue;
                    }
                    if (holder == null) {
                        holder = getHolder();
                    }
                    answers.add(holder.subjectFor(permission));
                    unrequested.add(permission);
                }
                if (!unrequested.isEmpty()) {
                    holder.requestPermissions(unrequested.toArray(new String[0]), RxPermissionsFragment.REQUEST_CODE);
                }
                return Observable.concat(answers);
            }
        });
    }

    private RxPermissionsFragment getHolder() {
        FragmentManager manager = activity != null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
        RxPermissionsFragment holder = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (holder == null) {
            holder = new RxPermissionsFragment();
            manager.beginTransaction().add(holder, TAG).commitNowAllowingStateLoss();
        }
        return holder;
    }
}
