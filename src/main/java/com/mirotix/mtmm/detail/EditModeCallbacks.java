package com.mirotix.mtmm.detail;

/**
 * アイコンタグ編集時のコールバックインタフェースです。
 */
public interface EditModeCallbacks {

    /**
     * 編集モードに入る際のコールバックメソッドです。
     */
    void enterEditMode();

    /**
     * 編集モードから抜ける際のコールバックメソッドです。
     */
    void exitEditMode();

}
