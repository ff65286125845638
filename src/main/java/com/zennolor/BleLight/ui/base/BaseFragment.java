/*
 * Base fragment that routes its lifecycle into three abstract hooks and filters activity launches.
 * The host context is kept from onAttach, and createContentView supplies the root view. initViews
 * then gets that view, and initData runs after it from onActivityCreated. Launches with an
 * explicit component whose class name MyApplication allows are handed to a BaseActivity host
 * through startActivityWithFileLock. Otherwise they go through the normal Fragment path and their
 * class name is recorded with pushActivity. The three-argument startActivityForResult drops a
 * repeat launch of the same target within 500 ms, using the last target name and uptime stored in
 * the fragment.
 */
package com.zennolor.BleLight.ui.base;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.ui.home.HomeActivity;

public abstract class BaseFragment extends Fragment {

    public static String sDefaultTag;
    /**
     * Uptime in ms of the latest launch attempt checked by isNotDuplicateLaunch, whether it was
     * allowed or refused.
     */
    private long lastLaunchTime;
    private String lastClassName;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    protected Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater and container are not used; the subclass builds the root view itself.
        return createContentView();
    }

    @Override
    public void onResume() {
        super.onResume();
        getHomeTabIndex();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void startActivity(Intent intent) {
        // Implicit intents have no component and so no class name to check; they launch directly
        // and are not recorded.
        ComponentName componentInfo = intent.getComponent();
        if (componentInfo == null) {
            super.startActivity(intent);
            return;
        }
        String className = componentInfo.getClassName();
        if (MyApplication.getInstance().isClassNameAllowed(className)) {
            FragmentActivity activity = getActivity();
            // With a BaseActivity host the launch is delegated with request code -1 and returns
            // here, so pushActivity below is not called on this path.
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).startActivityWithFileLock(intent, -1);
                return;
            }
            super.startActivity(intent);
        } else {
            super.startActivity(intent);
        }
        MyApplication.getInstance().pushActivity(componentInfo.getClassName());
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if(isNotDuplicateLaunch(intent)){
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * 同一目标在500ms内重复启动时返回false
     */
    protected boolean isNotDuplicateLaunch(final Intent intent){
       String className;
        if (intent.getComponent() != null) {
            className = intent.getComponent().getClassName();
        } else {
            // With neither component nor action there is nothing to compare, so the launch is
            // allowed and the stored target is left unchanged.
            if(intent.getAction() == null) return true;
            className = intent.getAction();
        }
        // Example: target A tried at uptime 1000 and again at 1300 gives 1000 < 800, which is
        // false, so the second try is refused. The time still moves to 1300, so a third try at
        // 1600 (1300 < 1100) is refused too. A different target is always allowed.
        boolean canLaunch = !className.equals(lastClassName) || lastLaunchTime < SystemClock.uptimeMillis() - 500;
        lastClassName = className;
        lastLaunchTime = SystemClock.uptimeMillis();
        return canLaunch;
    }

    /**
     * @description 获取当前主页选中Tab
     */
    protected int getHomeTabIndex(){
       int index = -1;
       // Returns -1 unless the host activity is a HomeActivity.
       if(getActivity() instanceof HomeActivity){
           index = ((HomeActivity)getActivity()).getTargetPageIndex();
       }
       return index;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        ComponentName componentInfo = intent.getComponent();
        if (componentInfo == null) {
            super.startActivityForResult(intent, requestCode);
            return;
        }
        String className = componentInfo.getClassName();

        if (MyApplication.getInstance().isClassNameAllowed(className)) {
            FragmentActivity activity = getActivity();
            // Same routing as startActivity, but the request code is passed to the host so a
            // result can come back.
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).startActivityWithFileLock(intent, requestCode);
                return;
            }
            super.startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
        MyApplication.getInstance().pushActivity(componentInfo.getClassName());
    }

    protected abstract View createContentView();

    protected abstract void initData();

    protected abstract void initViews(View view);
}
