/*
 * Facade over MemoRepository and MemoSearchIndex for saving, paging, counting, searching and
 * deleting memos. It also merges several memos into one, patches link items with fetched summaries
 * and builds memo JSON fragments. For backup and restore, it checks that external storage exists,
 * then either posts a no-storage callback or starts BackupTask or RestoreTask on a new thread,
 * with a Handler created on the calling thread. Those tasks read the package-visible context field
 * and call ensureDirectory, and latestBackupName and listBackupNames read the same
 * /data/<package>/backup/ directory that the tasks write.
 */
package com.mirotix.mtmm.libs.icons;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.data.IconData;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.data.SummaryData;
import com.mirotix.mtmm.libs.database.MemoRepository;
import com.mirotix.mtmm.libs.database.MemoSearchIndex;
import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.libs.json.JsonParseException;
import com.mirotix.mtmm.libs.json.MemoJsonConverter;
import com.mirotix.mtmm.libs.json.SummaryJsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * メモデータ入出力用ユーティリティ
 */
public class MemoManager {

	// Application context
	Context context;

	// Data Access Object
	private MemoRepository memoStore;
	private MemoSearchIndex searchIndex;

	public MemoManager(Context context) {
		// context is package-visible because BackupTask and RestoreTask read it directly.
		this.context = context.getApplicationContext();

		memoStore = new MemoRepository(this.context);
		searchIndex = new MemoSearchIndex(this.context);
	}

	/**
	 * Save memo
	 *
	 * @param memo
	 * @return true:success, false:failed
	 */
	public boolean saveMemo(MemoData memo) {
		// Exceptions from the repository are logged and reported as false instead of being
		// propagated; saveMemos and deleteMemo follow the same pattern.
		try {
			memoStore.save(memo);

		} catch (Exception e) {
			Logger.logException(e);
			return false;
		}

		return true;
	}

	/**
	 * Save memo array
	 *
	 * @param memoArr
	 * @return true:success, false:failed
	 */
	public boolean saveMemos(List<MemoData> memoArr) {
		try {
			memoStore.saveAll(memoArr);

		} catch (Exception e) {
			Logger.logException(e);
			return false;
		}

		return true;
	}


	public MemoData getMemo(int memoId) {
		return memoStore.getById(memoId);
	}

	public List<MemoData> getAllMemos() {
		return memoStore.getAll();
	}

	public List<MemoData> getMemos(int page, int perPage) {
		return memoStore.getPage(page, perPage);
	}


	public List<MemoData> getMemosByIcon(ActiveIconData icon) {
		return memoStore.getByIconId(icon.getId());
	}

	public List<MemoData> getMemosByIconPage(ActiveIconData icon, int page, int perPage) {
		return memoStore.getPageByIconId(icon.getId(), page, perPage);
	}

	/**
	 * Search and its match count both go through MemoSearchIndex, not memoStore.
	 */
	public List<MemoData> searchMemos(String query, int page, int perPage) {
		return searchIndex.search(query, page, perPage);
	}

	public long countSearchMatches(String query) {
		return searchIndex.countMatches(query);
	}

	public long getMemoCount() {
		return memoStore.count();
	}

	/**
	 * Counts by icon name, whereas countMemosByActiveIcon counts by active icon ID.
	 */
	public long countMemosByIcon(IconData icon) {
		return memoStore.countByIconName(icon.getName());
	}

	public long countMemosByActiveIcon(ActiveIconData icon) {
		return memoStore.countByIconId(icon.getId());
	}


	public boolean deleteMemo(MemoData memo) {
		boolean ret = false;

		try {
			memoStore.delete(memo);
			ret = true;

		} catch (Exception e) {
			Logger.logException(e);
		}

		return ret;
	}

	public boolean deleteMemos(List<MemoData> memos) {
		// Unlike deleteMemo, there is no try/catch here, so any exception from the repository
		// reaches the caller.
		return memoStore.deleteAll(memos);
	}


	public boolean deleteAllMemos() {
		return memoStore.deleteEverything();
	}


	//
	// Extension
	//

	/**
	 * 複数のメモを1つに結合する
	 *
	 * @param memoArr
	 * @return true:success, false:failed
	 */
	public boolean mergeMemos(List<MemoData> memoArr) {
		// An empty list reports failure before any icon lookup happens.
		if (memoArr.size() == 0) {
			return false;
		}

		int commonIconId = -1;
		boolean filteredByIcon = true;
		StringBuilder editedText = new StringBuilder();
		// The first memo's active icon is the reference; a null icon on it, or on any later memo,
		// stops the merge before anything is saved.
		ActiveIconData sourceIcon = memoArr.get(0).getActiveIconData(context);
		if (sourceIcon == null) {
			return false;
		}
		commonIconId = sourceIcon.getId();

		for (MemoData memo : memoArr) {
			if (memo.getActiveIconData(context) == null) {
				return false;
			}
			// Plain text is joined in list order with no separator.
			editedText.append(memo.getPlainTextOnly());
			// For example, icon IDs 3, 3, 5 clear filteredByIcon at the third memo, so the merged
			// memo gets the icon returned by findActiveIconById(-2).
			if (commonIconId != memo.getActiveIconData(context).getId()) {
				filteredByIcon = false;
			}
		}

		// The merged JSON body is built from all source memos; a null result stops the merge
		// before the new memo is created.
		JSONObject memoJson = MemoJsonConverter.buildMemoJson(memoArr);
		if (memoJson == null) {
			return false;
		}

		MemoData newMemo = new MemoData();
		newMemo.setCreated(System.currentTimeMillis());
		newMemo.setUpdated(System.currentTimeMillis());
		newMemo.setJsonText(memoJson.toString());
		newMemo.setText(editedText.toString());
		newMemo.setIsRead(false);

		if (filteredByIcon) {
			newMemo.setActiveIconData(sourceIcon);

		} else {
			// icons differ
			ActiveIconManager iconUtil = new ActiveIconManager(context);
			newMemo.setActiveIconData(iconUtil.findActiveIconById(-2));
		}

		try {
			// The new memo is saved and the sources are deleted in a single repository call; if
			// that call throws, false is returned.
			memoStore.saveAndDelete(newMemo, memoArr);

		} catch (Exception e) {
			Logger.logException(e);
			return false;
		}
		return true;
	}

	/**
	 * Rewrites the link items (type 2) in the stored memo's "memo" array with fields from
	 * summaryMap, keyed by each item's url, then saves the memo. The memo must exist: only
	 * JSONException is caught, and a failed save is only logged inside saveMemo.
	 */
	public void applySummaries(int memoId, Map<String, SummaryData> summaryMap) {
		// parse json
		MemoData memo = getMemo(memoId);
		JSONObject jsonMemo = null;

		try {
			jsonMemo = new JSONObject(memo.getJsonText());
			JSONArray memoArrJson = jsonMemo.getJSONArray("memo");

			for (int i = 0; i < memoArrJson.length(); i++) {
				int itemType = Integer.parseInt(memoArrJson
						.getJSONObject(i).get(
								"type").toString());

				switch (itemType) {
				case 2:
					// The lookup uses the item's current url value; a matching summary may then
					// replace that url.
					SummaryData ogpData = summaryMap.get(memoArrJson.getJSONObject(i).get(
							"url"));
					if (ogpData != null) {
						if (ogpData.getTitle() != null) {
							memoArrJson.getJSONObject(i).put("title",
									ogpData.getTitle());
						}
						if (ogpData.getDescription() != null) {
							memoArrJson.getJSONObject(i).put("description",
									ogpData.getDescription());
						}
						if (ogpData.getUrl() != null) {
							memoArrJson.getJSONObject(i).put("url",
									ogpData.getUrl());
						}
						if (ogpData.getImage() != null) {
							memoArrJson.getJSONObject(i).put("image",
									ogpData.getImage());
						}
						if (ogpData.getContentType() != null) {
							memoArrJson.getJSONObject(i).put("contentType",
									ogpData.getContentType());
						}
						// -1 marks an unset numeric field, so only status, updated and created
						// values that were set overwrite the item.
						if (ogpData.getStatus() != -1) {
							memoArrJson.getJSONObject(i).put("status",
									ogpData.getStatus());
						}
						if (ogpData.getUpdated() != -1) {
							memoArrJson.getJSONObject(i).put("updated",
									ogpData.getUpdated());
						}
						if (ogpData.getCreated() != -1) {
							memoArrJson.getJSONObject(i).put("created",
									ogpData.getCreated());
						}
					}
					break;
				default:
					break;
				}
			}
			jsonMemo.put("memo", memoArrJson);
			memo.setJsonText(jsonMemo.toString());
			saveMemo(memo);

		} catch (JSONException e) {
			Logger.logException(e);
		}
	}


	/**
	 * Parse failures are logged and give null; buildUriItem and buildTextItem do the same for
	 * JSONException.
	 */
	public SummaryData parseSummary(JSONObject jsonObj) {
		SummaryData ret = null;

		try {
			ret = SummaryJsonParser.parseSummary(jsonObj);

		} catch (JsonParseException e) {
			Logger.logException(e);
		}

		return ret;
	}


	public JSONObject buildUriItem(String uri) {
		JSONObject ret = null;

		try {
			ret = MemoJsonConverter.uriItem(uri);

		} catch (JSONException e) {
			Logger.logException(e);
		}

		return ret;
	}


	public JSONObject buildTextItem(String text) {
		JSONObject ret = null;

		try {
			ret = MemoJsonConverter.textItem(text);

		} catch (JSONException e) {
			Logger.logException(e);
		}

		return ret;
	}

	/**
	 * Builds {"memo": [uri item, text item "\n"]}. An item whose build failed is still passed to
	 * put as null, and only a failure of the final put makes the method return null.
	 */
	public JSONObject wrapMemoJson(String uriStr) {
		JSONObject ret = new JSONObject();
		JSONArray memoItems = new JSONArray();

		memoItems.put(buildUriItem(uriStr));
		memoItems.put(buildTextItem("\n"));

		try {
			ret.put("memo", memoItems);

		} catch (JSONException e) {
			Logger.logException(e);
			ret = null;
		}

		return ret;
	}

	public void backupToStorage(BackupListener listener) {
		// new Handler() binds to the calling thread's Looper, so this must be called from a thread
		// that has one, and the result callbacks run on that thread.
		Handler handler = new Handler();

		// check storage is available
		if (!(new File(Environment.getExternalStorageDirectory().toString()).exists())) {
			// No storage
			handler.post(new NoStorageBackupCallback(this, listener));

		} else {
			// run asynchronous backup task
			(new Thread(new BackupTask(this, handler, listener))).start();
		}
	}

	/**
	 * mkdir creates only the last path segment and its result is ignored, so callers ensure each
	 * level in parent-to-child order.
	 */
	final void ensureDirectory(String path) {
		if (!(new File(path).exists())) {
			new File(path).mkdir();
		}
	}

	public void restoreFromBackup(BackupListener listener, String fileName) {
		Handler handler = new Handler();

		// check storage is available
		if (!(new File(Environment.getExternalStorageDirectory().toString()).exists())) {
			// No storage
			handler.post(new NoStorageRestoreCallback(this, listener));

		} else {
			// run asynchronous restore task
			new Thread(new RestoreTask(this, fileName, handler, listener)).start();
		}
	}

	/**
	 * Returns the first name that parses as a long after sorting with FileNameNumericComparator.
	 * It returns null when storage is missing, the directory is empty or no name is numeric.
	 * Calling it creates the backup directories as a side effect.
	 */
	public String latestBackupName() {
		// check storage is available
		if (!(new File(Environment.getExternalStorageDirectory().toString()).exists())) {
			// No storage
			return null;

		} else {
			StringBuilder sb = new StringBuilder();
			sb.append(Environment.getExternalStorageDirectory());
			sb.append("/data/");
			ensureDirectory(sb.toString());
			sb.append(context.getPackageName());
			ensureDirectory(sb.toString());
			sb.append("/backup/");
			ensureDirectory(sb.toString());

			// No data
			if (!(new File(sb.toString()).exists())) return null;
			File[] listed = (new File(sb.toString())).listFiles();
			List<File> files = Arrays.asList(listed == null ? new File[0] : listed);

			if (files.size() == 0) return null;
			// Arrays.asList gives a fixed-size list backed by the array, and sorting it in place
			// is allowed.
			Collections.sort(files, new FileNameNumericComparator(this));

			// Non-numeric names are skipped, so a stray file sorted ahead of the backups does not
			// hide them.
			for (File file : files) {
				try {
					Long.parseLong(file.getName());
					return file.getName();

				} catch (NumberFormatException e) {
					Logger.logException(e);
					// Non-backup file
				}
			}
		}

		return null;
	}

	/**
	 * Unlike latestBackupName, this returns an empty list rather than null when files exist but
	 * none has a numeric name. null still means no storage or an empty directory.
	 */
	public List<String> listBackupNames() {
		// check storage is available
		if (!(new File(Environment.getExternalStorageDirectory().toString()).exists())) {
			// No storage
			return null;

		} else {
			StringBuilder sb = new StringBuilder();
			sb.append(Environment.getExternalStorageDirectory());
			sb.append("/data/");
			ensureDirectory(sb.toString());
			sb.append(context.getPackageName());
			ensureDirectory(sb.toString());
			sb.append("/backup/");
			ensureDirectory(sb.toString());

			// No data
			if (!(new File(sb.toString()).exists())) return null;
			File[] listed = (new File(sb.toString())).listFiles();
			List<File> files = Arrays.asList(listed == null ? new File[0] : listed);

			if (files.size() == 0) return null;
			Collections.sort(files, new FileNameNumericComparator(this));

			// Names keep the comparator's order, so index 0 matches the result of
			// latestBackupName.
			List<String> retArr = new ArrayList<String>();
			for (File file : files) {
				try {
					Long.parseLong(file.getName());
					retArr.add(file.getName());

				} catch (NumberFormatException e) {
					Logger.logException(e);
					// Non-backup file
				}
			}

			return retArr;
		}
	}

}
