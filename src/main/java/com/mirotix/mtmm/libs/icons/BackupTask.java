/*
 * Runs on a worker thread started by MemoManager.backupToStorage. It writes every memo plus the
 * top active icons as one JSON file under external storage /data/<package>/backup/, and the file
 * is named with the current millisecond timestamp. Before writing, it deletes older backups with
 * numeric names so that at most five remain once the new file exists. Each run posts exactly one
 * callback to the Handler, so the listener runs on the Handler's thread and never on this one.
 */
package com.mirotix.mtmm.libs.icons;

import android.os.Environment;
import android.os.Handler;

import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.libs.json.MemoJsonConverter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

class BackupTask implements Runnable {

	final MemoManager owner;

	private final Handler handler;

	private final BackupListener listener;

	BackupTask(MemoManager owner, Handler handler, BackupListener listener) {
		this.owner = owner;
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	public void run() {
		//
		// パターン:0
		//
		ActiveIconManager iconUtil = new ActiveIconManager(owner.context);
		List<MemoData> memos = owner.getAllMemos();
		List<ActiveIconData> activeIcons = iconUtil.getTopActiveIcons();
		// A null result skips all file work and falls through to the build-failure callback at the
		// end of run.
		JSONObject backupJSON = MemoJsonConverter.buildBackupJson(owner.context, memos, activeIcons);

		if (backupJSON != null) {
			//
			// パターン:1-1 アクセス可能、バックアップファイルの保存に成功
			//   (default)
			//
			// タイプスタンプ
			String timestamp = Long.toString(System.currentTimeMillis());

			// /data/ディレクトリを作成
			StringBuilder sb = new StringBuilder();
			sb.append(Environment.getExternalStorageDirectory());
			sb.append("/data/");
			// ensureDirectory uses mkdir, which creates a single level only, so each level is
			// ensured right after it is appended, parent before child.
			owner.ensureDirectory(sb.toString());
			sb.append(owner.context.getPackageName());
			owner.ensureDirectory(sb.toString());
			sb.append("/backup/");
			owner.ensureDirectory(sb.toString());

			// 既存のバックアップファイル一覧
			File[] listed = (new File(sb.toString())).listFiles();
			// listFiles returns null when the path is not a readable directory; substituting an
			// empty array lets the loop below run without a null check.
			List<File> files = Arrays.asList(listed == null ? new File[0] : listed);
			List<File> filteredFiles = new ArrayList<File>();
			for (File file : files) {
				try {
					// Only names that parse as a long count as backups; any other file is logged
					// and left alone, and it is never deleted by the pruning below.
					Long.parseLong(file.getName());
					filteredFiles.add(file);

				} catch (NumberFormatException e) {
					Logger.logException(e);
					// Non-backup file
				}
			}

			// 5世代以上バックアップ保存しないようにする
			if (filteredFiles.size() >= 5) {
				Collections.sort(filteredFiles, new FileNameNumericComparator(owner));
				// Remove too old backups
				if (filteredFiles.size() == 5) {
					filteredFiles.get(filteredFiles.size()-1).delete();
				} else {
					// >5
					for (int i = filteredFiles.size(); i>4; i--) {
						filteredFiles.get(i-1).delete();
					}
				}
			}

			// sdcard:/data/{パッケージ名}/backup/{タイムスタンプ}に保存
			sb.append(timestamp);

			// JSON -> file
			try (FileOutputStream fileWriter = new FileOutputStream(new File(sb.toString()), false)) {
				OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileWriter, "UTF-8");
				BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
				bufferedWriter.write(backupJSON.toString());
				bufferedWriter.close();
				// Writing OK

			} catch (Exception e) {
				Logger.logException(e);
				// Writing failed.
				handler.post(new BackupWriteFailedCallback(this, listener));
				return;
			}

			// ここに来た時点でバックアップファイルの保存に完了している
			handler.post(new BackupSucceededCallback(this, listener));
			return;
		}

		//
		// パターン:1-2 JSONの構築に失敗
		//
		handler.post(new BackupBuildFailedCallback(this, listener));
	}
}
