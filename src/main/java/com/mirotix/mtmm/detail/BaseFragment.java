package com.mirotix.mtmm.detail;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    @Override
    public void t() {

        // 親クラスの処理で発生した例外は無視します。
        try {
            // Any Exception from the superclass is dropped silently; Errors still propagate.
            super.t();
        } catch (Exception e) {

        }
    }

    @Override
    public void f() {
        super.f();
    }
}
