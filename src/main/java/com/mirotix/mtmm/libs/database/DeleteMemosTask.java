/*
 * Deletes a list of memos one row at a time inside a batch task run by MemoRepository.deleteAll,
 * removing each memo's search index rows right after its row and setting the reload flag once at
 * the end, even for an empty list.
 */
package com.mirotix.mtmm.libs.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.helpers.MemoReloadPrefs;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

class DeleteMemosTask implements java.util.concurrent.Callable<Object>{

  final MemoRepository repository;
  private final List memos;
  private final Dao dao;

  DeleteMemosTask( final MemoRepository repository, final Dao dao, final List memos ) {
    this.repository = repository;
    this.dao        = dao;
    this.memos      = memos;
  }

  @Override
  public Object call() throws SQLException {
    final DeleteBuilder<MemoData,Integer>builder = dao.deleteBuilder();
    Iterator itr = memos.iterator();
    MemoData memoData;
    while( itr.hasNext() )
    {
      memoData = (MemoData) itr.next();
      // The one builder is reused for every memo, so reset drops the previous memo's id condition
      // before the new one is added.
      builder.reset();
      Where<MemoData,Integer> where = builder.where();
      where.eq( "id", memoData.getId() );
      builder.delete();

      repository.searchIndex.removeWords( memoData.getId() );
    }
    MemoReloadPrefs.setMemoReload( repository.context, true );
    return null;
  }
}
