/*
 * Clears every memo: as a batch task run by MemoRepository.deleteEverything, it deletes all rows
 * of the memo table, resets that table's SQLite autoincrement counter, empties the search index
 * and sets the memo reload flag.
 */
package com.mirotix.mtmm.libs.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.helpers.MemoReloadPrefs;

import java.sql.SQLException;

class DeleteAllMemosTask implements java.util.concurrent.Callable<Object> {

  final MemoRepository repository;

  private final Dao dao;

  DeleteAllMemosTask( final MemoRepository repository, final Dao dao ) {
    this.repository = repository;
    this.dao        = dao;
  }

  @Override
  public Object call() throws SQLException {
    final DeleteBuilder<MemoData,Integer>builder = dao.deleteBuilder();

    // With no where clause after reset, the delete removes every row.
    builder.reset();
    builder.delete();

    // reset the autoincrement counter of table memo
    dao.executeRaw( "DELETE FROM sqlite_sequence WHERE name = 'memo'" );

    repository.searchIndex.clear();
    MemoReloadPrefs.setMemoReload( repository.context, true );

    return null;
  }
}
