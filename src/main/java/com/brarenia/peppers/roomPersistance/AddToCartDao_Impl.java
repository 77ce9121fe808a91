/*
 * Carries out AddToCartDao against a RoomDatabase. The constructor prepares reusable insert,
 * delete and update adapters and two shared statements. Each write runs inside its own
 * transaction, which commits only if the statement finishes without throwing. The two read paths
 * map cursor rows into MenuItem through its four-argument constructor, in the same column order.
 * getAllItems wraps that mapping in LiveData that re-queries whenever the table is invalidated.
 */
package com.brarenia.peppers.roomPersistance;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AddToCartDao_Impl implements AddToCartDao {
  /**
   * Shared database that supplies the transactions, the query executor and the invalidation
   * tracker used by every method.
   */
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertionAdapterOfMenuItem;

  private final EntityDeletionOrUpdateAdapter deletionAdapterOfMenuItem;

  private final EntityDeletionOrUpdateAdapter updateAdapterOfMenuItem;

  private final SharedSQLiteStatement upDateCountStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  public AddToCartDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfMenuItem = new EntityInsertionAdapter<MenuItem>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation throws and undoes this statement. Placeholders 1
        // to 4 are bound in the column order listed here.
        return "INSERT OR ABORT INTO `menu_item`(`id`,`quantity`,`price`,`object`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MenuItem value) {
        // Null strings are bound as SQL NULL because Android's bindString rejects a null value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // Quantity is a primitive int, so it never needs a null check.
        stmt.bindLong(2, value.getQuantity());
        if (value.getPrice() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPrice());
        }
        if (value.getObject() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getObject());
        }
      }
    };
    this.deletionAdapterOfMenuItem = new EntityDeletionOrUpdateAdapter<MenuItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `menu_item` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MenuItem value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.updateAdapterOfMenuItem = new EntityDeletionOrUpdateAdapter<MenuItem>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice: placeholder 1 rewrites the column and placeholder 5 picks the
        // row. An id with no matching row updates nothing and inserts nothing.
        return "UPDATE OR ABORT `menu_item` SET `id` = ?,`quantity` = ?,`price` = ?,`object` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MenuItem value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getQuantity());
        if (value.getPrice() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPrice());
        }
        if (value.getObject() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getObject());
        }
        // Same id as placeholder 1, so the WHERE clause targets the row being written.
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getId());
        }
      }
    };
    // Compiled once and reused. acquire() and release() must be paired so the next caller gets the
    // cached statement back.
    this.upDateCountStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE MENU_ITEM set quantity=? where id=?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM MENU_ITEM ";
        return _query;
      }
    };
  }

  @Override
  public void inset(MenuItem menuItem) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // transaction back.
    db.beginTransaction();
    try {
      insertionAdapterOfMenuItem.insert(menuItem);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(MenuItem menuItem) {
    db.beginTransaction();
    try {
      // Deletes by the item's id alone. The other fields of menuItem do not affect which row goes.
      deletionAdapterOfMenuItem.handle(menuItem);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void upDate(MenuItem menuItem) {
    db.beginTransaction();
    try {
      updateAdapterOfMenuItem.handle(menuItem);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void upDateCount(int quantity, int id) {
    // Acquired before the transaction and released in finally, so the shared statement goes back
    // even when execution throws.
    final SupportSQLiteStatement _stmt = upDateCountStatement.acquire();
    db.beginTransaction();
    try {
      // Placeholder 1 is quantity and 2 is id, in their order in the SQL. For example,
      // upDateCount(3, 7) runs UPDATE ... set quantity=3 where id=7.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, quantity);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      upDateCountStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    db.beginTransaction();
    try {
      // Removes every cart row in one statement inside the transaction, and an empty table is left
      // unchanged.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public LiveData<List<MenuItem>> getAllItems() {
    final String _sql = "SELECT * FROM MENU_ITEM";
    // A pooled query with zero arguments, reused on each recompute and released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // compute() runs on the database's query executor while the LiveData is active. Because it
    // does not run on the caller's thread, this method can be called from the main thread.
    return new ComputableLiveData<List<MenuItem>>(db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<MenuItem> compute() {
        // The observer is created and registered only on the first compute. It is weak, so the
        // tracker does not keep this LiveData alive. Any write to MENU_ITEM calls invalidate(),
        // which triggers a fresh query.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("MENU_ITEM") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = db.query(_statement);
        try {
          // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
          // throws if the table lacks a column.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfQuantity = _cursor.getColumnIndexOrThrow("quantity");
          final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
          final int _cursorIndexOfObject = _cursor.getColumnIndexOrThrow("object");
          // Sized to the row count, and it stays empty when the table has no rows.
          final List<MenuItem> _result = new ArrayList<MenuItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MenuItem _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            final String _tmpPrice;
            _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            final String _tmpObject;
            _tmpObject = _cursor.getString(_cursorIndexOfObject);
            _item = new MenuItem(_tmpId,_tmpQuantity,_tmpPrice,_tmpObject);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed even when mapping throws, so cursors do not leak across recomputes.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object is shared by every recompute, so it goes back to the pool only when
        // this LiveData holder is garbage collected.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<MenuItem> getSingleItem(String id) {
    final String _sql = "SELECT * FROM MENU_ITEM where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL. Since "id = NULL" is never true in SQL, the method then returns an
    // empty list.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Runs synchronously on the calling thread, unlike getAllItems.
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfQuantity = _cursor.getColumnIndexOrThrow("quantity");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfObject = _cursor.getColumnIndexOrThrow("object");
      final List<MenuItem> _result = new ArrayList<MenuItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MenuItem _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final int _tmpQuantity;
        _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
        final String _tmpPrice;
        _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        final String _tmpObject;
        _tmpObject = _cursor.getString(_cursorIndexOfObject);
        _item = new MenuItem(_tmpId,_tmpQuantity,_tmpPrice,_tmpObject);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released as soon as the cursor closes, because this query object is used only once.
      _statement.release();
    }
  }
}
