/*
 * Wraps IconColorDao for lookup, listing and bulk delete of icon colour rows. It also seeds the
 * table from the bundled resource data/json/icon/icon_color.json. Both resource methods read and
 * parse that file on their own, and only importIconColors writes to the store.
 */
package com.mirotix.mtmm.libs.icons;

import android.content.Context;

import com.mirotix.mtmm.libs.data.IconColorData;
import com.mirotix.mtmm.libs.database.IconColorDao;
import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.libs.helpers.ResourceReader;
import com.mirotix.mtmm.libs.json.IconColorJsonParser;
import com.mirotix.mtmm.libs.json.JsonParseException;

import java.util.List;

/**
 * IconColorデータ入出力用ユーティリティ
 */
public class IconColorManager {

	// Application context
	private Context context;

	private IconColorDao iconColorStore;

	public IconColorManager(Context context) {
		this.context = context.getApplicationContext();

		iconColorStore = new IconColorDao(this.context);
	}

	public IconColorData findIconColor(int iconColorId) {
		return iconColorStore.getById(iconColorId);
	}

	public List<IconColorData> getIconColors() {
		return iconColorStore.getAll();
	}

	public IconColorData getIconColorByOrder(int order) {
		return iconColorStore.getByOrder(order);
	}

	public boolean deleteAllIconColors() {
		return iconColorStore.deleteAll();
	}

	/**
	 * Returns false when the resource cannot be read or fails to parse; otherwise it returns the
	 * result of saveAll. Rows already stored are not cleared here first.
	 */
	public boolean importIconColors() {
		boolean saveResult = false;

		//
		// JSONファイル読込
		//
		String jsonStr = ResourceReader.readResourceAsString(
				"data/json/icon/icon_color.json");

		if (jsonStr != null) {
			// JSONパース
			try {
				List<IconColorData> jsonItems =
						IconColorJsonParser.parseIconColorsFromString(jsonStr);

				// データ保存
				saveResult = iconColorStore.saveAll(jsonItems);

			} catch (JsonParseException e) {
				Logger.logException(e);
			}
		}

		return saveResult;
	}

	/**
	 * assetに含まれるIconColorデータの件数を調べる
	 */
	public int countIconColorsInAsset() {
		// -1 means the file was unreadable, failed to parse or parsed to null, so callers can tell
		// that case apart from an asset with zero entries.
		int ret = -1;

		//
		// JSONファイル読込
		//
		String jsonStr = ResourceReader.readResourceAsString(
				"data/json/icon/icon_color.json");

		if (jsonStr != null) {
			try {
				List<IconColorData> jsonItems =
						IconColorJsonParser.parseIconColorsFromString(jsonStr);

				if (jsonItems != null) {
					ret = jsonItems.size();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return ret;
	}
}
