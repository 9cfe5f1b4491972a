/*
 * Maintains the memo_virtual table used for full-text search over memo text, keyed by memo id. The
 * save tasks call putWords, the delete tasks call removeWords or clear, and search and
 * countMatches query it with SQLite MATCH. Every text passes through TextSplitter with the same
 * tokenMode, so indexed and searched words are split alike. Writes rethrow SQL errors unchecked;
 * reads log them and fall back to a default.
 */
package com.mirotix.mtmm.libs.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.libs.helpers.TextSplitter;
import com.mirotix.mtmm.libs.icons.MemoManager;

import java.sql.SQLException;
import java.util.List;

// TODO avoid  MemoData
public class MemoSearchIndex {

  private AppDatabaseHelper databaseHelper = null;

  private Context context;

  private int tokenMode = 2;

  public MemoSearchIndex(Context context) {
    this.context = context;
    databaseHelper = AppDatabaseHelper.getInstance(this.context);
  }

  public boolean putWords( int memoId, String sentence) {
    try {

      // Old rows for the id are removed first so each memo keeps a single index entry; if hasWords
      // fails it reports false and the insert runs without that removal.
      if( hasWords(memoId) ) {
        removeWords( memoId );
      }

      String[] args = new String[]{
          Integer.toString( memoId ),
          TextSplitter.split( sentence, tokenMode ) };

      Dao memoDataDao = databaseHelper.getDao( MemoData.class );
      memoDataDao.executeRaw( "INSERT OR REPLACE INTO memo_virtual ( memo_id, words ) VALUES( ?, ? )", args );

      return true;

    } catch( SQLException e ) {
      throw sneakyThrow( e );
    }
  }

  public boolean removeWords(int memoId) {
    try {

      String[] args = new String[]{ Integer.toString( memoId ) };

      Dao memoDataDao = databaseHelper.getDao( MemoData.class );
      // The id pattern holds only digits, so LIKE has no wildcards and matches rows whose memo_id
      // text equals it.
      memoDataDao.executeRaw( "DELETE FROM memo_virtual WHERE memo_id like ?", args );

      return true;

    } catch( SQLException e ) {
      throw sneakyThrow( e );
    }
  }

  public boolean clear() {
    try {

      Dao memoDataDao = databaseHelper.getDao( MemoData.class );

      memoDataDao.executeRaw( "DELETE FROM memo_virtual" );
      // reset the autoincrement counter of table memo_virtual
      memoDataDao.executeRaw( "DELETE FROM sqlite_sequence WHERE name = 'memo_virtual'" );

      return true;

    } catch( SQLException e ) {
      throw sneakyThrow( e );
    }
  }

  public boolean hasWords( int memoId ) {
    try {
      Dao memoDataDao = databaseHelper.getDao( MemoData.class );

      long count = memoDataDao.queryRawValue( "SELECT count(*) from memo_virtual WHERE memo_id like ?",
                                              Integer.toString( memoId ));

      return count > 0;

    } catch( SQLException e ) {
      Logger.logException( e );
      return false;
    }
  }

  public List<MemoData> search( String sentence, int startIndex, int pageSize ) {
    List<MemoData> data = null;

    MemoManager memoManager = new MemoManager(context);

    try {

      // The trailing * makes the last token a prefix query; LIMIT and OFFSET take pageSize and
      // startIndex, and the mapper turns each matching id into a memo through MemoManager.
      GenericRawResults<MemoData> rawResults = databaseHelper.getDao(MemoData.class).queryRaw( "SELECT m.id from memo_virtual mv, memo m WHERE words MATCH ? AND mv.memo_id = m.id ORDER BY m.updated DESC LIMIT ? OFFSET ?",
          new SearchResultMapper( this, memoManager ),
          TextSplitter.split(sentence, tokenMode) + "*",
          Integer.toString( pageSize ),
          Integer.toString( startIndex ) );


      data = rawResults.getResults();

    } catch( SQLException e ) {
      Logger.logException( e );
      // Returns null on a SQL error and an empty list when nothing matches.
      data = null;
    }
    return data;
  }

  public long countMatches( String sentence ) {
    long count = 0;
    try {
      sentence = TextSplitter.split( sentence, tokenMode );
      Dao memoDataDao = databaseHelper.getDao( MemoData.class );
      count = memoDataDao.queryRawValue( "SELECT count(*) from memo_virtual mv WHERE words MATCH ?", sentence + "*");

    } catch( SQLException e ) {
      // A failed count is logged and returns 0, the same as no matches.
      Logger.logException( e );
    }
    return count;
  }

  // Rethrows checked exceptions without declaring them
  @SuppressWarnings( "unchecked" )
  private static <T extends Throwable> RuntimeException sneakyThrow( Throwable throwable ) throws T {
    throw ( T ) throwable;
  }
}
