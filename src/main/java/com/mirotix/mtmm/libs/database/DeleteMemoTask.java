/*
 * Deletes one memo by id as a batch task run by MemoRepository.delete, then drops that memo's rows
 * from the search index and sets the memo reload flag.
 */
package com.mirotix.mtmm.libs.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.helpers.MemoReloadPrefs;

import java.sql.SQLException;

class DeleteMemoTask implements java.util.concurrent.Callable<Object> {

  final MemoRepository repository;
  private final MemoData memo;
  private final Dao dao;

  DeleteMemoTask( final MemoRepository repository, final Dao dao, final MemoData memo ) {
    this.repository = repository;
    this.dao        = dao;
    this.memo       = memo;
  }

  @Override
  public Object call() throws SQLException {

    final DeleteBuilder<MemoData, Integer> builder = dao.deleteBuilder();
    builder.reset();
    final Where<MemoData, Integer> where = builder.where();
    where.eq( "id", memo.getId() );
    builder.delete();

    repository.searchIndex.removeWords( memo.getId() );
    MemoReloadPrefs.setMemoReload( repository.context, true );

    return null;
  }
}
