/*
 * Supplies Room with the cart database's schema and helpers. The open helper's delegate creates
 * the single menu_item table and Room's master table, runs registered callbacks on create and
 * open, and sets up invalidation tracking. clearAllTables empties the table, and addToCartDao
 * builds one shared AddToCartDao_Impl on first use.
 */
package com.brarenia.peppers.roomPersistance;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * Written by hand in the form room-compiler generates, since no annotation processor runs.
 */
public final class AddToCartDataBase_Impl extends AddToCartDataBase {
  /**
   * Passed to RoomOpenHelper as both the identity and the legacy hash, and written to the master
   * table on create. If the stored hash differs when the database opens, Room rejects the
   * database.
   */
  private static final String IDENTITY_HASH = "940deeabe6250eafeedec510581d3331";

  /**
   * Declared volatile so the unsynchronized first read in addToCartDao sees a DAO that another
   * thread has fully built.
   */
  private volatile AddToCartDao _addToCartDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `menu_item` (`id` TEXT NOT NULL, `quantity` INTEGER NOT NULL, `price` TEXT, `object` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `menu_item`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (Callback _callback : mCallbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (Callback _callback : mCallbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // This always reports the schema as valid, so an existing menu_item table with different
        // columns is accepted without any check.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no views or shadow tables, so both maps are empty, and menu_item is the only table
    // whose changes are reported to observers.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "menu_item");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `menu_item`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint runs, and then VACUUM shrinks the file
      // when no enclosing transaction is open, since VACUUM cannot run inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AddToCartDao addToCartDao() {
    if (_addToCartDao != null) {
      return _addToCartDao;
    } else {
      synchronized(this) {
        if(_addToCartDao == null) {
          _addToCartDao = new AddToCartDao_Impl(this);
        }
        return _addToCartDao;
      }
    }
  }
}
