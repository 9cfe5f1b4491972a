package com.mirotix.mtmm.view;

/**
 * 展開型メニューのリスナ
 */
public interface SpreadMenuListener {

	/**
	 * 枝要素が選ばれた
	 *
	 * @param position 枝要素の番号 (bindMenu に渡した順)
	 */
	void onItemSelected(int position);

	/**
	 * 中心要素でメニューを閉じた
	 */
	void onMenuClosed();
}
