/*
 * Lists a category's dishes and sends a tapped dish either straight to the cart or to DishDetail,
 * depending on the options the server returns for it. getChoices shows a progress dialog and asks
 * the server for the dish's variations and choice groups, and the reply arrives in onSuccess or
 * onFailure. A dish with neither is built into a cart entry from MenuActivity's loaded data at the
 * static selected indexes and written by UpDateAsyncTask. Otherwise DishDetail opens with the dish
 * and the reply as JSON. A cart badge shows the summed row quantities from CartViewModel.
 */
package com.brarenia.peppers.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.peppers.R;
import com.brarenia.peppers.adapters.DishesAdapter;
import com.brarenia.peppers.models.addMenu.Menu;
import com.brarenia.peppers.models.menuChoices.GetChoices;
import com.brarenia.peppers.retrofit.RestHandler;
import com.brarenia.peppers.retrofit.RetrofitListener;
import com.brarenia.peppers.roomPersistance.AddToCartDao;
import com.brarenia.peppers.roomPersistance.AddToCartDataBase;
import com.brarenia.peppers.roomPersistance.MenuItem;
import com.brarenia.peppers.utils.Constants;
import com.brarenia.peppers.viewModel.CartViewModel;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class DishesActivity extends AppCompatActivity implements RetrofitListener {

    public static Menu addMenu;
    /**
     * Indexes into MenuActivity's loaded data for the current category and dish. onSuccess reads
     * both to find the dish, and the category comes from the intent.
     */
    public static int selectedIndexOfCategory, selectedIndexOfMenu;

    RestHandler restHandler;
    private RecyclerView recyclerView;
    DishesAdapter dishesAdapter;
    LinearLayout linearLayout;
    ProgressDialog pDialog;
    private GetChoices resObject;
    TextView fragment_title;
    GridLayoutManager gridLayoutManager;
    RelativeLayout cartCountLayout;
    TextView cart_count;
    ImageView back_icon;

    private AddToCartDataBase addToCartDataBase;
    private AddToCartDao addToCartDao;

    CartViewModel cartViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dishes_activityt);
        getSupportActionBar().hide();
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        restHandler = new RestHandler(this, this);

        cart_count = findViewById(R.id.text_count);
        cartCountLayout = findViewById(R.id.check_cart_icon);
        linearLayout = findViewById(R.id.back_layout);


        addToCartDataBase = AddToCartDataBase.getDataBase(DishesActivity.this);
        addToCartDao = addToCartDataBase.addToCartDao();

        // A missing extra selects the first category.
        selectedIndexOfCategory = getIntent().getIntExtra("SelectedIndexOfCategory", 0);
        dishesAdapter = new DishesAdapter(this);

        recyclerView = findViewById(R.id.recyclerview_dishes);
        // A span of 1 lays the dishes out in a single column.
        gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(dishesAdapter);

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        cartCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DishesActivity.this,CartActivity.class));
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        // Registers an observer that adds up the quantity of every cart row for the badge, so rows
        // with quantities 2 and 3 show 5.
        cartViewModel = ViewModelProviders.of(this).get(CartViewModel.class);
        cartViewModel.getMenuItems().observe(this, new Observer<List<MenuItem>>() {
            @Override
            public void onChanged(List<MenuItem> menuItems) {
                int cartCount = 0;
                for (int i = 0; i < menuItems.size(); i++) {
                    cartCount += menuItems.get(i).getQuantity();
                }
                cart_count.setText(String.valueOf(cartCount));
            }
        });
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {

        getMenuInflater().inflate(R.menu.cart_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_cart) {
            Intent intent = new Intent(this, CartActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onSuccess(Call call, Response response, String tag) {
        // Only a 200 reply counts as success; any other code goes to the error branch below.
        if (response != null && response.code() == 200) {
            pDialog.dismiss();
            if (tag.equalsIgnoreCase("getChoices")) {
                resObject = (GetChoices) response.body();
                // A dish with no variations and no choice groups needs no choosing, so it goes
                // into the cart at once with an empty variation id and no choices. The row id is
                // the dish id, so repeat adds raise one row's quantity.
                if (resObject.getData().getVariations().size() == 0 && resObject.getData().getMenuChoiceGroups().size() ==0){

                    String menuId  = MenuActivity.resObject.getData().get(selectedIndexOfCategory).getMenu().get(selectedIndexOfMenu).getId().toString();
                    String menuName = MenuActivity.resObject.getData().get(selectedIndexOfCategory).getMenu().get(selectedIndexOfMenu).getName();
                    String price = MenuActivity.resObject.getData().get(selectedIndexOfCategory).getMenu().get(selectedIndexOfMenu).getPrice().toString();
                    Menu addMenu = new Menu();
                    addMenu.setId(menuId);
                    addMenu.setMenuName(menuName);
                    addMenu.setPrice(price);
                    addMenu.setQuantity("1");
                    addMenu.setMenuVariationId("");
                    addMenu.setVariationName("");
                    addMenu.setChoices(null);

                    MenuItem menuItem = new MenuItem(
                            menuId,
                            1,
                            price,
                            new Gson().toJson(addMenu)
                    );
                    update(menuItem);
                    // This toast appears before the background write runs, and UpDateAsyncTask
                    // shows its own toast when it finishes.
                    Toast.makeText(this, "Add In Bucket Your.", Toast.LENGTH_SHORT).show();

                } else {

                    // Otherwise DishDetail receives the dish, a starting quantity of 1 that
                    // enables its add button, and the reply as JSON, which it parses back into
                    // GetChoices.
                    Intent intent = new Intent(DishesActivity.this, DishDetail.class);
                    intent.putExtra("dishDetail", MenuActivity.resObject.getData().get(selectedIndexOfCategory).getMenu().get(selectedIndexOfMenu));
                    intent.putExtra("quantity", 1);
                    intent.putExtra("Object", new Gson().toJson(resObject));
                    startActivity(intent);
                }
                Log.e("Tracer", new Gson().toJson(resObject));
            }
        } else if (response != null) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try {
                // The error body is read as JSON. A body that is not JSON shows a generic alert,
                // while a read failure only prints the stack trace.
                JSONObject obj = new JSONObject(response.errorBody().string());
                // Both branches show the server message. On any code but 403 the status text may
                // be other than "403", and the message is still shown.
                if (obj.optString("status").equals("403")) {
                    Constants.showAlert(DishesActivity.this, obj.optString("message"));
                } else {
                    Constants.showAlert(DishesActivity.this, obj.optString("message"));
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                Constants.showAlert(DishesActivity.this, "Oops! API returned invalid response. Try again later.");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String error) {
        // The dialog is closed only if it is still showing; then the error text is shown as an
        // alert.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Constants.showAlert(DishesActivity.this, error);
    }

    public void getChoices(int menuId) {
        // The dialog opens before the request, and a reply or failure closes it. The tag
        // "getChoices" is how onSuccess recognises this reply.
        pDialog.show();
        Call<GetChoices> call = restHandler.retrofit.create(RestHandler.RestInterface.class).getChoices(menuId); // hit server
        restHandler.makeHttpRequest(call, "getChoices");
    }



    public void update(MenuItem menuItem) {
        new DishesActivity.UpDateAsyncTask(addToCartDao).execute(menuItem);
    }

    private class UpDateAsyncTask extends AsyncTask<MenuItem, Void, Void> {
        AddToCartDao addToCartDao;

        public UpDateAsyncTask(AddToCartDao addCartDao) {
            this.addToCartDao = addCartDao;
        }

        @Override
        protected Void doInBackground(MenuItem... menuItems) {
            // Unlike in DishDetail, rows are matched by id alone, without comparing choices. A
            // stored row means the item goes to upDate with its quantity one above the stored one,
            // for example 1 to 2. With no stored row, the item is inserted with quantity 1.
            List<MenuItem> storedItems = addToCartDao.getSingleItem(menuItems[0].getId());
            if (storedItems.size() > 0) {
                menuItems[0].setQuantity(storedItems.get(0).getQuantity()+1);
                addToCartDao.upDate(menuItems[0]);
                Log.e("updat",  "data Updated successfully" );
            }else {
                addToCartDao.inset(menuItems[0]);
                Log.e("insert",  "data Inserted successfully" );
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            Toast.makeText(DishesActivity.this.getApplicationContext(), "Successfully Add In Bucket", Toast.LENGTH_SHORT).show();
        }
    }

}
