/*
 * Batch version of the single-memo save, for MemoRepository.saveAll: each memo in order gets the
 * same id, icon and index handling, then is created or updated, and the reload flag is set once
 * after the loop.
 */
package com.mirotix.mtmm.libs.database;

import com.j256.ormlite.dao.Dao;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.helpers.MemoReloadPrefs;
import com.mirotix.mtmm.libs.icons.ActiveIconManager;
import com.mirotix.mtmm.libs.json.JsonParseException;
import com.mirotix.mtmm.libs.json.MemoJsonConverter;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

class SaveMemosTask implements java.util.concurrent.Callable<Object> {
  private final List memos;
  private final Dao dao;

  final MemoRepository repository;

  SaveMemosTask( MemoRepository repository, List memos, Dao dao ) {
    this.repository = repository;
    this.memos      = memos;
    this.dao        = dao;
  }

  @Override
  public Object call() throws JsonParseException, SQLException, JSONException {

    int memoId;
    // One ActiveIconManager serves the whole list.
    ActiveIconManager aim = new ActiveIconManager( repository.context );

    Iterator<MemoData> itr = memos.iterator();
    MemoData memo;

    while ( itr.hasNext() ) {
      memo    = itr.next();
      { // Each new Memo without an ActiveIcon gets associated with the Active Icon with the id -2
        if ( memo.getId() == -1 ) {
          // getLastId is queried again for each memo, after the previous memo's createOrUpdate, so
          // new memos get consecutive ids while each new row is the latest by created; e.g. last
          // id 7 gives 8, then 9.
          memoId = repository.getLastId();
          if ( memoId != -1 ) {
            memoId = memoId + 1;
            memo.setId( memoId );
            if (memo.getActiveIconData(repository.context) == null) {
              memo.setActiveIconData( aim.findActiveIconById( -2 ) );
            }
            repository.searchIndex.putWords(memoId, MemoJsonConverter.extractTextWithTitlesFromString(memo.getJsonText()));
          }
        } else {
          repository.searchIndex.putWords(memo.getId(), MemoJsonConverter.extractTextWithTitlesFromString(memo.getJsonText()));
        }
      }
      dao.createOrUpdate( memo );
    }
    MemoReloadPrefs.setMemoReload( repository.context, true );
    return null;
  }
}
