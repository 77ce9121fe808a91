/*
 * Shows one dish with its variations and choice groups, and adds the chosen setup to the Room cart
 * table. onCreate reads three intent extras: the dish, a starting quantity and the choices reply
 * as JSON. It then builds one radio button per variation and binds the menu choice groups. Picking
 * a variation resets the running price and the picked choices, then binds that variation's choice
 * groups; haveOrNot and removeChoice edit the picked choices and the price. The static total,
 * addMenu and choicesList hold the current selection between these calls. On add, UpDateAsyncTask
 * writes the selection off the main thread, either merging it with a stored row or inserting a new
 * one.
 */
package com.brarenia.peppers.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.peppers.R;
import com.brarenia.peppers.adapters.ChoicesAdapter;
import com.brarenia.peppers.adapters.MenuChoicesAdapter;
import com.brarenia.peppers.adapters.VariationsAdapter;
import com.brarenia.peppers.models.addMenu.Choice;
import com.brarenia.peppers.models.addMenu.Menu;
import com.brarenia.peppers.models.menuChoices.GetChoices;
import com.brarenia.peppers.models.menuChoices.Variation;
import com.brarenia.peppers.models.mobileAppMainData.TopDishList;
import com.brarenia.peppers.roomPersistance.AddToCartDao;
import com.brarenia.peppers.roomPersistance.AddToCartDataBase;
import com.brarenia.peppers.roomPersistance.MenuItem;
import com.brarenia.peppers.utils.Constants;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DishDetail extends AppCompatActivity implements View.OnClickListener {

    public TextView dishPriceTextView, dishNameTextView;
    public  TextView tvIngredients;
    ImageView dishImageView;
    Button addToCartButton;
    TopDishList menu;
    /**
     * Running price shown under the dish, kept static so it outlives this instance. setDishDetail
     * sets it to the base price, a variation pick replaces it, removeChoice lowers it, and it goes
     * back to 0 after an add.
     */
    public static Double total = 0.00;
    RecyclerView chRecyclerView, mChRecyclerView, varRecyclerView;
    LinearLayoutManager chLinearLayoutManager, mChLinearLayoutManager, varLinearLayoutManager;
    private GetChoices resObject;
    /**
     * Choices picked for the current variation. Each variation click replaces it with a new list,
     * and UpDateAsyncTask sets it to null after a write, so every reader has to expect null.
     */
    public static List<Choice> choicesList;
    /**
     * Cart entry being built. Its variation id stays null until a variation is picked or the dish
     * turns out to have none, and add-to-cart checks exactly that null.
     */
    public static Menu addMenu;
    ProgressDialog pDialog;
    LinearLayout vLayout;
    View vView;
    TextView tvMinRequired;
    VariationsAdapter variationsAdapter;
    ChoicesAdapter choicesAdapter;
    MenuChoicesAdapter mChoicesAdapter;
    RadioGroup varRadioGroup;

    private AddToCartDataBase addToCartDataBase;
    private AddToCartDao addToCartDao;


    @SuppressLint({"SetTextI18n", "WrongConstant"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dish_detail);
        getSupportActionBar().setTitle("Dish Detail");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        menu = (TopDishList) getIntent().getSerializableExtra("dishDetail");
        // count is the field declared beside compareMenu. It holds the starting quantity here, and
        // compareMenu later overwrites it as its match counter.
        count = getIntent().getIntExtra("quantity", 0);
        // The parsed reply must have data, because the steps below read its variations without a
        // null check.
        resObject = new Gson().fromJson(getIntent().getStringExtra("Object"), GetChoices.class);
        Log.e("TracerLLL", new Gson().toJson(resObject));

        addToCartDataBase = AddToCartDataBase.getDataBase(DishDetail.this);
        addToCartDao = addToCartDataBase.addToCartDao();

        dishImageView = findViewById(R.id.dish_image);
        dishNameTextView = findViewById(R.id.dish_name);
        dishPriceTextView = findViewById(R.id.price);
        tvIngredients = findViewById(R.id.tvIngredients);
        addToCartButton = findViewById(R.id.add_to_cart);
        vLayout = findViewById(R.id.vLayout);
        vView = findViewById(R.id.vView);
        tvMinRequired = findViewById(R.id.tvMinRequired);
        varRadioGroup = findViewById(R.id.varRadioGroup);
        varRadioGroup.setOrientation(RadioGroup.VERTICAL);
        varRadioGroup.setPadding(4, 12, 4, 12);

        varRecyclerView = findViewById(R.id.varRecyclerView);
        chRecyclerView = findViewById(R.id.choicesRecyclerView);
        mChRecyclerView = findViewById(R.id.menuChoicesRecyclerView);

        chLinearLayoutManager = new LinearLayoutManager(this);
        chLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        chRecyclerView.setLayoutManager(chLinearLayoutManager);
        chRecyclerView.setNestedScrollingEnabled(false);

        mChLinearLayoutManager = new LinearLayoutManager(this);
        mChLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mChRecyclerView.setLayoutManager(mChLinearLayoutManager);
        mChRecyclerView.setNestedScrollingEnabled(false);

        addMenu = new Menu();
        // A missing quantity extra gives 0, which leaves add-to-cart disabled; DishesActivity
        // passes 1.
        if (count == 0) {
            addToCartButton.setEnabled(false);
            addToCartButton.setTextColor(getResources().getColor(R.color.white));
        }
        choicesList = new ArrayList<>();
        // With no variations there is nothing to pick, so the entry is filled from the dish at its
        // base price. The variation id is set to "" rather than left null, which lets add-to-cart
        // pass its check at once.
        if (resObject.getData().getVariations().size() == 0) {
            vLayout.setVisibility(View.GONE);
            vView.setVisibility(View.GONE);
            addMenu.setId(String.valueOf(menu.getId()));
            addMenu.setMenuName(menu.getName());
            addMenu.setPrice(menu.getPrice().toString());
            addMenu.setQuantity("1");
            addMenu.setMenuVariationId("");
            addMenu.setVariationName("");
        }
        addToCartButton.setOnClickListener(this);
        setDishDetail(menu);

        tvMinRequired.setText("1 Required");

        // Each variation gets a radio button whose view id is its list index, 0 to n-1. The click
        // handler uses getId() to find the same variation again.
        for (int i = 0; i < resObject.getData().getVariations().size(); i++) {
            RadioButton rdBtn = new RadioButton(this);
            rdBtn.setId(i);
            rdBtn.setText(resObject.getData().getVariations().get(i).getName());
            rdBtn.setTextSize(16);
            rdBtn.setPadding(8, 8, 8, 8);
            rdBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The variation price replaces the running total instead of adding to it, so a
                    // new pick drops the base price and any choice prices. A price string "8.50"
                    // becomes total 8.5 and shows as currency + "8.50".
                    total =  Double.valueOf(resObject.getData().getVariations().get(rdBtn.getId()).getPrice());
                    dishPriceTextView.setText(Constants.currency +String.format("%.2f", total));
                    addMenu.setId(String.valueOf(menu.getId()));
                    addMenu.setMenuName(menu.getName());
                    addMenu.setPrice(resObject.getData().getVariations().get(rdBtn.getId()).getPrice());
                    addMenu.setQuantity("1");
                    addMenu.setMenuVariationId(String.valueOf(resObject.getData().getVariations().get(rdBtn.getId()).getId()));
                    addMenu.setVariationName(resObject.getData().getVariations().get(rdBtn.getId()).getName());
                    // Choices left from an earlier variation are discarded with a fresh list
                    // before the new choice groups are bound.
                    choicesList = new ArrayList<>();
                    setChoices(resObject.getData().getVariations().get(rdBtn.getId()));
                }
            });

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // A right-aligned price label follows each button inside the same RadioGroup, so the
            // group's children alternate button, label, button, label.
            TextView rbPrice = new TextView(this);
            rbPrice.setText("+ "  + Constants.currency + resObject.getData().getVariations().get(i).getPrice());
             rbPrice.setLayoutParams(layoutParams);
            rbPrice.setGravity(Gravity.RIGHT);
            varRadioGroup.addView(rdBtn);
            varRadioGroup.addView(rbPrice);
        }

        mChoicesAdapter = new MenuChoicesAdapter(this, resObject.getData().getMenuChoiceGroups());
        mChRecyclerView.setAdapter(mChoicesAdapter);
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @SuppressLint("SetTextI18n")
    void setDishDetail(TopDishList menu) {
        // Starts total from the dish's base price and shows it with two decimals, so 7.5 appears
        // as "7.50". The image loads only when a path is given, with the logo as placeholder.
        total = menu.getPrice();
        if (menu.getImage() != null) {
            Picasso.get().load(Constants.image_url + menu.getImage()).placeholder(R.drawable.logo_1).into(dishImageView);
        }
        tvIngredients.setVisibility(View.GONE);
        dishNameTextView.setText(menu.getName());
        dishPriceTextView.setText(Constants.currency +String.format("%.2f", total));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.add_to_cart) {
            // Only the add-to-cart button is handled here.
            if (addMenu.getMenuVariationId() == null) {
                Toast.makeText(this, "Please select some variations.", Toast.LENGTH_SHORT).show();
            } else {
                if (choicesList != null)
                    addMenu.setChoices(choicesList);
                Log.e("Tracer", new Gson().toJson(addMenu));
                // setAddToCart builds its MenuItem from total and addMenu before returning, so
                // clearing both on the next lines does not affect the write.
                setAddToCart();

                total = 0.0;

                addMenu = null;
                finish();
            }

        }
    }


    public void setAddToCart() {
        // Turns the entry into a MenuItem with quantity 1, the current total as text and the entry
        // as JSON. Its id starts as the dish id, which UpDateAsyncTask may change.
        MenuItem menuItem = new MenuItem(
                addMenu.getId(),
                1,
                String.valueOf(total),
                new Gson().toJson(addMenu)
        );
        update(menuItem);
    }


    public void inset(MenuItem menuItem) {
        // Writes the row on a background task and shows a toast when done, without looking for an
        // existing row.
        new InsertAsyncTask(addToCartDao).execute(menuItem);
    }

    private class InsertAsyncTask extends AsyncTask<MenuItem, Void, Void> {
        AddToCartDao addToCartDao;

        public InsertAsyncTask(AddToCartDao addCartDao) {
            this.addToCartDao = addCartDao;
        }

        @Override
        protected Void doInBackground(MenuItem... menuItems) {
            addToCartDao.inset(menuItems[0]);
            Log.e("dataInserted",  "insert" );
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            Toast.makeText(DishDetail.this.getApplicationContext(), "Data Inserted SuccessFully", Toast.LENGTH_SHORT).show();
        }
    }


    public void update(MenuItem menuItem) {
        // Starts UpDateAsyncTask, which either raises a stored row's quantity or inserts a new
        // row.
        new UpDateAsyncTask(addToCartDao).execute(menuItem);
    }

    private class UpDateAsyncTask extends AsyncTask<MenuItem, Void, Void> {
        AddToCartDao addToCartDao;

        public UpDateAsyncTask(AddToCartDao addCartDao) {
            this.addToCartDao = addCartDao;
        }

        @Override
        protected Void doInBackground(MenuItem... menuItems) {
            // Looks up rows by the dish id and compares only the first one found. If compareMenu
            // finds the same choice ids, that row is written back with its quantity raised by one,
            // so 2 becomes 3. If the choices differ, the entry goes in as a new row; if there is
            // no stored row, it is inserted as is.
            Menu menu = new Gson().fromJson(menuItems[0].getObject(), Menu.class);
            List<MenuItem> storedItems = addToCartDao.getSingleItem(menu.getId());
            if (storedItems.size() > 0) {
                String object = storedItems.get(0).getObject();
                if (compareMenu(object)) {
                    menuItems[0].setQuantity(storedItems.get(0).getQuantity()+1);
                    addToCartDao.upDate(menuItems[0]);
                    choicesList = null;
             Log.e("TracerUpdate",  "data Updated successfully" );

                } else{

                    // Same dish with other choices: stored under a new id derived from the existing one
                    Random rand = new Random();
                    // The offset is appended as text after a "-", which no dish id has: id "12"
                    // with offset 5 gives "-125". It is raised until no row holds that id.
                    int offset = rand.nextInt(99) + 1;
                    String id = "-" + storedItems.get(0).getId();
                    while (addToCartDao.getSingleItem(id+offset).size() > 0) offset++;
                    menuItems[0].setId(id+offset);
                    addToCartDao.inset(menuItems[0]);
                    choicesList = null;
            Log.e("TracerInsert",  "data Inserted successfully" );
                }
            } else {
            addToCartDao.inset(menuItems[0]);
            Log.e("insert",  "data Inserted successfully" );
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            Toast.makeText(DishDetail.this.getApplicationContext(), "Successfully Add In Bucket", Toast.LENGTH_SHORT).show();
        }
    }


    public void setChoices(Variation variation) {
        // Rebinds the choices list to this variation's choice groups, replacing any adapter from
        // an earlier pick.
        choicesAdapter = new ChoicesAdapter(this, variation.getChoiceGroups());
        chRecyclerView.setAdapter(choicesAdapter);
    }

    /**
     * With flag 1, every choice in the given group is removed from choicesList, and the price is
     * lowered through removeChoice. With any other flag it only reports whether this choice id is
     * already picked in that group.
     */
    public boolean haveOrNot(int choiceId, int choiceGroupId, int flag) {
        if (flag == 1) {
            for (int i = 0; i < choicesList.size(); i++) {
                if (choiceGroupId == choicesList.get(i).getChoiceGroupId()) {
                    // The removal shifts the next choice into i, so i is checked again.
                    removeChoice(choicesList.get(i--).getChoiceId());
                }
            }
        } else {
            for (int i = 0; i < choicesList.size(); i++) {
                if (choiceGroupId == choicesList.get(i).getChoiceGroupId() && choiceId == choicesList.get(i).getChoiceId()) {
                    return true;
                }
            }
        }
        return false;
    }


    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    public boolean removeChoice(int choiceId) {
        boolean remove = false;
        // Removing at index i shifts the next element into i, so i is checked again.
        for (int i = 0; i < choicesList.size(); i++) {
            if (choiceId == choicesList.get(i).getChoiceId()) {
                total = total - choicesList.get(i).getPrice();
                dishPriceTextView.setText(Constants.currency + String.format("%.2f", total));
                choicesList.remove(i--);
                remove = true;
            }
        }
        return remove;
    }


    /**
     * Shared by the starting quantity from the intent and the match counter in compareMenu.
     */
    int count = 0;

    /**
     * Reports whether a stored entry's choices have the same choice ids as choicesList, in any
     * order. Each equal pair of ids adds one to count, and the result is true when the list sizes
     * agree and count equals that size. Stored [3, 5] against picked [5, 3] gives count 2, so
     * true; two empty lists also give true.
     */
    public boolean compareMenu(String object) {
        boolean status = false;
        count = 0;
        Menu menu = new Gson().fromJson(object, Menu.class);
        List<Choice> storedChoices = menu.getChoices();
        Log.e("Tracer222", new Gson().toJson(choicesList));
        Log.e("Tracer2222", new Gson().toJson(storedChoices));

        if (storedChoices.size() == choicesList.size()) {
            for (int i = 0; i < storedChoices.size(); i++) {
                for (int j = 0; j < choicesList.size(); j++) {
                    if (storedChoices.get(i).getChoiceId().equals(choicesList.get(j).getChoiceId())) {
                        count++;
                    }
                }
            }
        }

        if (count == storedChoices.size() && storedChoices.size() == choicesList.size()) {
            status = true;
        }
        return status;
    }

}
