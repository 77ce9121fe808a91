package com.brarenia.peppers.viewModel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.brarenia.peppers.roomPersistance.AddToCartDataBase;
import com.brarenia.peppers.roomPersistance.MenuItem;

import java.util.List;

/**
 * The cart rows as LiveData; Room recomputes the list after each change to the table.
 */
public class CartViewModel extends AndroidViewModel {

    private LiveData<List<MenuItem>> menuItems;

    public CartViewModel(@NonNull Application application) {
        super(application);
        // The query is made once per model, so every observer shares one LiveData and it outlives
        // configuration changes.
        menuItems = AddToCartDataBase.getDataBase(application).addToCartDao().getAllItems();
    }

    public LiveData<List<MenuItem>> getMenuItems() {
        return menuItems;
    }
}
