/*
 * Room data access for cart rows kept in the MENU_ITEM table, covering insert, delete, full
 * update, quantity-only update, clearing, a live list of all rows and lookup by id.
 */
package com.brarenia.peppers.roomPersistance;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface AddToCartDao {

    @Insert
    public void inset(MenuItem menuItem);

    @Delete
    public void delete(MenuItem menuItem);

    @Update
    public void upDate(MenuItem menuItem);

    @Query("UPDATE MENU_ITEM set quantity=:quantity where id=:id")
    public void upDateCount(int quantity,int id);

    @Query("DELETE FROM MENU_ITEM ")
    public void deleteAll();

    /**
     * The returned LiveData emits again whenever MENU_ITEM changes, so observers always see the
     * current cart.
     */
    @Query("SELECT * FROM MENU_ITEM")
    public LiveData<List<MenuItem>> getAllItems();

    /**
     * Returns a list that is empty when no row matches, not null.
     */
    @Query("SELECT * FROM MENU_ITEM where id=:id")
    public List<MenuItem> getSingleItem(String id);
}
