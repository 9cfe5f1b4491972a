/*
 * When run, switches ShareIntentReceiveActivity to enabled through the given PackageManager. The
 * component is named using the context field of the given AppInfoFragment.
 */
package com.mirotix.mtmm.detail;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.mirotix.mtmm.activity.ShareIntentReceiveActivity;

/**
 * 共有受信画面の有効化処理を行います。
 */
class ShareReceiverEnabler implements Runnable {
    final AppInfoFragment fragment;
    private final PackageManager packageManager;

    ShareReceiverEnabler(AppInfoFragment fragment, PackageManager packageManager) {
        this.fragment = fragment;
        this.packageManager = packageManager;
    }

    /**
     * DONT_KILL_APP keeps the app process running while the component state changes.
     */
    @Override
    public void run() {
        // 共有機能を有効にします。
        packageManager.setComponentEnabledSetting(
                new ComponentName(
                        this.fragment.context,
                        ShareIntentReceiveActivity.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
        );
    }
}
