/*
 * Reads and writes memo rows through ORMLite. Writes go through callBatchTasks with one of the
 * task classes, which also keep the memo_virtual search index in step through the shared
 * searchIndex and set the reload flag through context. Reads build queries directly, most recently
 * updated first. Reads and counts log failures and return null or -1, save, saveAll, delete and
 * saveAndDelete rethrow database errors unchecked, and deleteAll and deleteEverything return false
 * instead.
 */
package com.mirotix.mtmm.libs.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.libs.helpers.PrefStore;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

// Jeder Speicher- und Löschvorgang aktualisiert auch die Tabelle memo_virtual.
public class MemoRepository {

  private AppDatabaseHelper databaseHelper = null;
  /**
   * Package-visible so the task classes can pass it to MemoReloadPrefs and ActiveIconManager.
   */
  Context context = null;
  private PrefStore prefs = null;
  /**
   * Shared with the task classes, which update it alongside the memo table.
   */
  MemoSearchIndex searchIndex = null;

  public MemoRepository( Context context ) {
    this.context = context;
    databaseHelper = AppDatabaseHelper.getInstance( this.context );
    searchIndex    = new MemoSearchIndex( this.context );
  }

  public boolean save( final MemoData memo ) {
    boolean returnValue = true;
    // Texts longer than 10000 characters are rejected with false before any database work; exactly
    // 10000 is accepted.
    if ( memo.getText().length() > 10000 ) {
      returnValue = false;
    } else {
      try {
        final Dao<MemoData,Integer>dao = databaseHelper.getDao( MemoData.class );
        dao.callBatchTasks( new SaveMemoTask( this, memo, dao ) );
      } catch( final Exception e ) {
        // sneakyThrow lets checked exceptions from the DAO or the task escape unwrapped, though
        // the method declares none.
        throw sneakyThrow( e );
      }
    }
    return returnValue;
  }

  public boolean saveAll( final List<MemoData>memos ) {
    boolean returnValue = true;
    // A single text over 10000 characters makes the method return false without saving any memo of
    // the list.
    for ( MemoData memoTmp : memos ) {
      if ( memoTmp.getText().length() > 10000 ) {
        returnValue = false;
        break;
      }
    }
    if ( returnValue == true ) {
      try {
        final Dao<MemoData,Integer>dao = databaseHelper.getDao( MemoData.class );
        dao.callBatchTasks( new SaveMemosTask( this, memos, dao ) );
      } catch( final Exception e ) {
        throw sneakyThrow( e );
      }
    }
    return returnValue;
  }

    public List<MemoData> getAll() {
        // -1 for both arguments turns off offset and limit in getPage, so every memo is returned.
        return getPage( -1, -1 );
    }

  /***
   * Get a page of MemoDatas, most recently updated first
   * @return List<MemoData>
   */
  public List<MemoData> getPage( int startIndex, int pageSize ) {
      List<MemoData> memos = null;

    try {
      final Dao<MemoData,Integer>dao = databaseHelper.getDao( MemoData.class );
      QueryBuilder<MemoData,Integer>qb = dao.queryBuilder();
      qb.orderBy( "updated", false );

        // Paging applies only when both values differ from -1; e.g. startIndex 20 and pageSize 10
        // return rows 21 to 30 by update time.
        if( startIndex != -1 && pageSize != -1 ) {
            qb.offset( Long.valueOf( startIndex ) ).limit( Long.valueOf( pageSize ) );
        }

      memos = qb.query();
      // An empty result comes back as a new ArrayList, so null is returned only after a SQL error.
      if ( memos.size() == 0 ) {
        memos = new ArrayList<>();
      }
    } catch ( SQLException exception ) {
      Logger.logException( exception );
      memos = null;
    }
    return memos;
  }

    public List<MemoData> getPageByIconId( int iconId, int startIndex, int pageSize ) {
        List<MemoData> memos = null;

        try {
            Dao<MemoData,Integer> dao     = databaseHelper.getDao( MemoData.class );
            QueryBuilder<MemoData,Integer> qb = dao.queryBuilder();
            qb.orderBy( "updated", false );
            if( startIndex != -1 && pageSize != -1 ) {
                qb.offset( Long.valueOf( startIndex ) ).limit( Long.valueOf( pageSize ) );
            }
            Where w = qb.where();
            // Same ordering and paging as getPage, narrowed to memos whose active_icon_id equals
            // iconId.
            w.eq( "active_icon_id", iconId );
            memos = qb.query();
            if ( memos.size() == 0 ) memos = new ArrayList<>();
        } catch ( SQLException exception ) {
            Logger.logException( exception );
            memos = null;
        }
        return memos;
    }

    public List<MemoData> getByIconId( int iconId ) {
        return getPageByIconId( iconId, -1, -1 );
    }

    public MemoData getById( final int memoId ) {
    MemoData memo = null;
    try {
      final Dao<MemoData,Integer>dao = databaseHelper.getDao( MemoData.class );

      final QueryBuilder<MemoData,Integer>queryBuilder = dao.queryBuilder();
      // At most one row is read; when none matches or the query fails, the method returns null,
      // and the failure is not logged.
      queryBuilder.limit( 1L );
      final Where<MemoData,Integer> where = queryBuilder.where();
      where.eq( "id", memoId );
      final List<MemoData>memosList = dao.query( where.prepare() );
      if ( memosList.size() > 0 ) {
        memo = memosList.get( 0 );
      }
    } catch ( final SQLException e ) {
    }
    return memo;
  }

  public int getLastId() {
    // TODO Memo Daten Typen sollen auf long geändert werden.
    // Alle Id's sollen niemals gelöscht werden und immer um einen erhöht
    // gespeichert werden.
    int memoId  = 0;
    List<MemoData>memos = new ArrayList<>();
    try {
      final Dao<MemoData,Integer>dao = databaseHelper.getDao( MemoData.class );

      final QueryBuilder<MemoData,Integer>queryBuilder = dao.queryBuilder();
      // Takes the id of the most recently created memo, not the highest id; the save tasks add one
      // to it to number new memos. Returns 0 for an empty table and -1 on a SQL error.
      queryBuilder.orderBy( "created", false );
      queryBuilder.limit( 1L );
      memos = queryBuilder.query();

      if ( memos.size() > 0 ) {
        memoId  = memos.get( 0 ).getId();
      }
    } catch ( final SQLException e ) {
      Logger.logException( e );
      memoId  = -1;
    }
    return memoId;
  }
  public boolean delete( final MemoData memo ) {
    boolean returnValue = true;
    try {
      final Dao<MemoData, Integer> dao = databaseHelper.getDao( MemoData.class );
      // Returns true or throws; there is no false path.
      dao.callBatchTasks( new DeleteMemoTask( this, dao, memo ) );
    } catch ( final Exception e ) {
      throw sneakyThrow( e );
    }
    return returnValue;
  }

  public boolean deleteAll( final List<MemoData> memos ) {
    boolean returnValue = true;
    try {
      final Dao<MemoData, Integer> dao = databaseHelper.getDao( MemoData.class );
      dao.callBatchTasks( new DeleteMemosTask( this, dao, memos ) );
    } catch ( final Exception e ) {
      // Unlike delete, failures here are caught and reported only as false.
      returnValue = false;
    }
    return returnValue;
  }

  public boolean deleteEverything() {
    boolean returnValue = true;
    try {
      final Dao<MemoData, Integer> dao = databaseHelper.getDao( MemoData.class );
      dao.callBatchTasks( new DeleteAllMemosTask( this, dao ) );
    } catch ( final Exception e ) {
      returnValue = false;
    }
    return returnValue;
  }

  /***
   * Returns the Count of By icon name persisted MemoDatas
   * @param iconName String
   * @return long
   */
  public long countByIconName( String iconName ) {
      long memosCount  = 0;
      try {
          final Dao<MemoData, Integer> dao = databaseHelper.getDao( MemoData.class );
          QueryBuilder<MemoData,Integer>qb = dao.queryBuilder();

          // setCountOf turns the query into a count; a SQL error gives -1, which callers have to
          // tell apart from a real count of 0.
          qb.setCountOf( true );
          Where w = qb.where();
          w.eq( "icon_name", iconName );

          memosCount = dao.countOf( w.prepare() );
      } catch( SQLException ex ) {
          Logger.logException( ex );
          memosCount = -1;
      }
      return memosCount;
  }

    /***
     * Returns the Count of By icon id  persisted MemoDatas
     * @param iconId int
     * @return long
     */
    public long countByIconId( int iconId ) {
        long memosCount  = 0;
        try {
            final Dao<MemoData, Integer> dao = databaseHelper.getDao( MemoData.class );
            QueryBuilder<MemoData, Integer> qb = dao.queryBuilder();

            qb.setCountOf( true );
            Where w = qb.where();
            w.eq( "active_icon_id", iconId );

            // Same counting as countByIconName, but on the active_icon_id column.
            memosCount = dao.countOf( w.prepare() );
        } catch( SQLException ex ) {
            Logger.logException( ex );
            memosCount = -1;
        }
        return memosCount;
    }

      /***
   * Returns the Count of all persisted MemoDatas
   * @return long
   */
  public long count() {
      long memosCount  = 0;

    try {
      final Dao<MemoData,Integer>dao = databaseHelper.getDao( MemoData.class );

      QueryBuilder<MemoData,Integer>qb = dao.queryBuilder();

      qb.setCountOf( true );

      // Counts every memo row with no filter.
      memosCount = qb.countOf();
    } catch( SQLException ex ) {
      Logger.logException( ex );
      memosCount = -1;
    }
    return memosCount;
  }

  public boolean saveAndDelete( MemoData memo, List<MemoData>memos ) {
    try {
      final Dao<MemoData, Integer> dao = databaseHelper.getDao( MemoData.class );
      // The task calls save and deleteAll, which each start their own callBatchTasks, so this
      // batch wraps two nested ones.
      dao.callBatchTasks( new SaveAndDeleteTask( this, memo, memos ) );
      return true;

    } catch ( final Exception e ) {
      Logger.logException( e );
      throw sneakyThrow( e );
    }
  }

  // Rethrows checked exceptions without declaring them
  @SuppressWarnings( "unchecked" )
  private static <T extends Throwable> RuntimeException sneakyThrow( final Throwable throwable ) throws T {
    // The unchecked cast is erased at runtime, so the original exception is thrown as is; the
    // RuntimeException return type exists only so callers can write throw sneakyThrow(e).
    throw ( T ) throwable;
  }
}
