/*
 * Base class for this package's fragments: onDestroy discards any exception the superclass throws,
 * and onDestroyView only delegates.
 */
package com.mirotix.mtmm.detail;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onDestroy() {

        // 親クラスの処理で発生した例外は無視します。
        try {
            super.onDestroy();
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
