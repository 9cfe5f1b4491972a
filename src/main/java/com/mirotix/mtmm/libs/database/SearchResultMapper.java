/*
 * Turns each raw row of MemoSearchIndex.search into a memo by parsing the first column as an id
 * and passing it to MemoManager.getMemo.
 */
package com.mirotix.mtmm.libs.database;

import com.j256.ormlite.dao.RawRowMapper;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.icons.MemoManager;

class SearchResultMapper implements RawRowMapper<MemoData> {

    private final MemoManager memoProvider;

    final MemoSearchIndex index;

    SearchResultMapper( final MemoSearchIndex index, final MemoManager memoProvider ) {
        this.index    = index;
        this.memoProvider = memoProvider;
    }

    @Override
    public MemoData mapRow( String[] columnNames, String[] resultColumns ) {
        return toMemo( columnNames, resultColumns );
    }

    public MemoData toMemo( String[] columnNames, String[] resultColumns ) {
        // Only the first column is read, matching the single m.id column the search query selects;
        // a non-numeric value throws NumberFormatException.
        return memoProvider.getMemo( Integer.parseInt( resultColumns[ 0 ] )  );
    }
}
