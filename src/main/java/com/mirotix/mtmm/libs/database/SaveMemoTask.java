/*
 * Writes one memo as a batch task from MemoRepository.save: a new memo first gets its id and a
 * fallback active icon, its text with titles is indexed, then the row is created or updated and
 * the reload flag is set.
 */
package com.mirotix.mtmm.libs.database;

import com.j256.ormlite.dao.Dao;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.helpers.MemoReloadPrefs;
import com.mirotix.mtmm.libs.icons.ActiveIconManager;
import com.mirotix.mtmm.libs.json.JsonParseException;
import com.mirotix.mtmm.libs.json.MemoJsonConverter;

import java.sql.SQLException;

import org.json.JSONException;

class SaveMemoTask implements java.util.concurrent.Callable<Object> {

  private final MemoData memo;
  private final Dao dao;
  final MemoRepository repository;

  SaveMemoTask( MemoRepository repository, MemoData memo, Dao dao ) {
    this.repository = repository;
    this.memo      = memo;
    this.dao       = dao;
  }

  @Override
  public Object call() throws JsonParseException, SQLException, JSONException {
    // -1 marks a new memo; its id becomes the last created id plus one, e.g. last id 7 gives 8.
    // When getLastId fails with -1, the id stays -1 and no index entry is written before the row
    // is stored.
    if ( memo.getId() == -1 ) {
      int memoId = repository.getLastId();
      if (memoId != -1) {
        memoId = memoId + 1;
        memo.setId(memoId);
        // New memos without an ActiveIcon get associated with the ActiveIcon with the id -2
        if (memo.getActiveIconData(repository.context) == null) {
          ActiveIconManager aim  = new ActiveIconManager( repository.context );
          memo.setActiveIconData( aim.findActiveIconById( -2 ) );
        }
        repository.searchIndex.putWords(memoId, MemoJsonConverter.extractTextWithTitlesFromString(memo.getJsonText()));

      }
    } else {
      repository.searchIndex.putWords( memo.getId(), MemoJsonConverter.extractTextWithTitlesFromString(memo.getJsonText()));
    }
    dao.createOrUpdate( memo );

    MemoReloadPrefs.setMemoReload( repository.context, true );
    return null;
  }
}
