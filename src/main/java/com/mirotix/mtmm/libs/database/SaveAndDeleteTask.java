/*
 * Batch task for MemoRepository.saveAndDelete: it saves one memo, deletes a list of memos, then
 * sets the reload flag.
 */
package com.mirotix.mtmm.libs.database;

import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.helpers.MemoReloadPrefs;

import java.util.List;

class SaveAndDeleteTask implements java.util.concurrent.Callable<Object> {

  private final MemoData memo;
  private final List memos;

  final MemoRepository repository;

  SaveAndDeleteTask( MemoRepository repository, MemoData memo, List memos) {
    this.repository = repository;
    this.memo = memo;
    this.memos = memos;
  }

  @Override
  public Object call() {
    // Both boolean results are ignored, so a rejected text or a failed deletion does not stop the
    // flag from being set.
    repository.save( memo );
    repository.deleteAll( memos );

    MemoReloadPrefs.setMemoReload( repository.context, true );

    return null;
  }
}
