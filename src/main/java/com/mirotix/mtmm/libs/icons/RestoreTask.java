/*
 * Runs on a worker thread started by MemoManager.restoreFromBackup. It reads the named backup
 * file, then replaces all active icons, and after that all memos, with the ones parsed from the
 * file. Each phase parses first, takes a snapshot of the current rows, deletes them and saves the
 * restored rows; if that save fails, it deletes again and re-saves the snapshot. Every run posts
 * exactly one callback to the Handler, and any exception in the read-and-restore block is reported
 * as a read failure.
 */
package com.mirotix.mtmm.libs.icons;

import android.os.Environment;
import android.os.Handler;

import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.libs.json.MemoJsonConverter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

class RestoreTask implements Runnable {

	final MemoManager owner;

	private final String fileName;

	private final Handler handler;

	private final BackupListener listener;

	RestoreTask(MemoManager owner, String fileName, Handler handler, BackupListener listener) {
		this.owner = owner;
		this.fileName = fileName;
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	public void run()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(Environment.getExternalStorageDirectory());
		sb.append("/data/");
		owner.ensureDirectory(sb.toString());
		sb.append(owner.context.getPackageName());
		owner.ensureDirectory(sb.toString());
		sb.append("/backup/");
		owner.ensureDirectory(sb.toString());
		sb.append(fileName);

		// バックアップファイルが存在しない
		if (!(new File(sb.toString()).exists())) {
			handler.post(new RestoreFileMissingCallback(this, listener));
		} else {
			// file -> JSON
			try (BufferedReader br = new BufferedReader(new FileReader(sb.toString()))) {
				StringBuilder sb_json = new StringBuilder();
				String line;
				ActiveIconManager iconUtil = new ActiveIconManager(owner.context);

				while ((line = br.readLine()) != null) {
					// readLine strips line terminators, so lines are joined without them; a backup
					// written by BackupTask is a single line from JSONObject.toString().
					sb_json.append(line);
				}
				br.close();

				//
				// パターン:1 ActiveIcon
				//
				// パターン:1-1 JSONのParseに失敗（壊れたバックアップファイル）
				List<ActiveIconData> activeIcons = MemoJsonConverter
						.restoreActiveIconsFromString(owner.context, sb_json.toString());

				// null means the content would not parse; nothing has been deleted yet at this
				// point.
				if (activeIcons == null) {
					handler.post(new RestoreParseFailedCallback(this, listener));
					return;
				}

				// パターン:1-1 導入済みのActiveIconDataを取得
				// ActiveIconを削除できない場合は中断(トランザクション)
				List<ActiveIconData> oldActiveIcons = iconUtil.getTopActiveIcons();

				// The snapshot above has to be taken before this delete, because it is the only
				// copy used for rollback.
				if (!iconUtil.deleteAllActiveIcons()) {
					handler.post(new RestoreIconsFailedCallback(this, listener));
					return;
				}

				// パターン:1-2 復元したActiveIconの保存に失敗
				if (!iconUtil.saveActiveIcons(activeIcons)) {
					// Rollback results are ignored; the failure callback is posted whether or not
					// the old icons came back.
					iconUtil.deleteAllActiveIcons();
					// 元の状態に戻す(rollback)
					iconUtil.saveActiveIcons(oldActiveIcons);

					handler.post(new RestoreIconsFailedCallback(this, listener));
					return;
				}


				//
				// パターン:2 Memo
				//
				// パターン:2-1 JSONのParseに失敗（壊れたバックアップファイル）
				List<MemoData> memos = MemoJsonConverter
						.restoreMemosFromString(owner.context, sb_json.toString());

				// The icons have already been replaced at this point, and this and the later memo
				// failures leave the restored icons in place.
				if (memos == null) {
					handler.post(new RestoreParseFailedCallback(this, listener));
					return;
				}

				// パターン:2-1 導入済みのMemoDataを取得
				// Memoを削除できない場合は中断(トランザクション)
				List<MemoData> oldMemos = owner.getAllMemos();

				if (!owner.deleteAllMemos()) {
					handler.post(new RestoreMemoDeleteFailedCallback(this, listener));
					return;
				}

				// パターン:2-2 復元したMemoの保存に失敗
				if (!owner.saveMemos(memos)) {
					// Same rollback pattern as for the icons, using the memos read by getAllMemos
					// before the delete.
					owner.deleteAllMemos();
					// 元の状態に戻す(rollback)
					owner.saveMemos(oldMemos);

					handler.post(new RestoreMemoSaveFailedCallback(this, listener));
					return;
				}

				// 復元完了
				handler.post(new RestoreSucceededCallback(this, listener));
				return;

			} catch (Exception e) {
				//
				// ファイルの読み取りに失敗
				//
				Logger.logException(e);
				// Exceptions from reading, parsing or storage calls all end up here, after any
				// deletions that had already happened.
				handler.post(new RestoreReadFailedCallback(this, listener));
			}
		}
	}
}
