/*
 * Loads the categories of the branch named by the branch_id resource as soon as the screen is
 * created, under a progress dialog that stays up until a reply arrives. The request carries the
 * tag "getCategories", which onSuccess checks before casting the body. A successful body goes into
 * resObject, and its category names fill the list in data order. Replies other than 200 show the
 * "message" field of the error body, and onFailure shows the error text it is given.
 */
package com.brarenia.peppers.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brarenia.peppers.R;
import com.brarenia.peppers.models.getCategoriesResponse.GetCategoriesByBranchIdResponse;
import com.brarenia.peppers.models.setCategory.SetCategoryById;
import com.brarenia.peppers.retrofit.RestHandler;
import com.brarenia.peppers.retrofit.RetrofitListener;
import com.brarenia.peppers.utils.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lists the branch's menu categories; a tap opens DishesActivity on that category. The response is
 * kept in the static resObject, which DishesActivity and DishesAdapter read.
 */
public class MenuActivity extends AppCompatActivity implements RetrofitListener {

    /**
     * Assigned before Success is checked, so a failed reply also replaces the previous one.
     */
    public static GetCategoriesByBranchIdResponse resObject;

    ListView listView;
    ProgressDialog pDialog;
    RestHandler restHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        getSupportActionBar().setTitle("Menu");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        restHandler = new RestHandler(this, this);

        listView = findViewById(R.id.category_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position doubles as the index into resObject's data, because the names
                // were added in that order; tapping the third row sends 2.
                startActivity(new Intent(MenuActivity.this, DishesActivity.class).putExtra("SelectedIndexOfCategory", position));
            }
        });

        SetCategoryById setCategoryById = new SetCategoryById();
        // The resource must hold a plain integer, or parseInt throws NumberFormatException inside
        // onCreate.
        setCategoryById.setBranchId(Integer.parseInt(getResources().getString(R.string.branch_id)));
        getCategories(setCategoryById);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    void getCategories(SetCategoryById setCategoryById) {
        pDialog.show();
        Call<GetCategoriesByBranchIdResponse> call = restHandler.retrofit.create(RestHandler.RestInterface.class).getCategories(setCategoryById);
        restHandler.makeHttpRequest(call, "getCategories");
    }

    @Override
    public void onSuccess(Call call, Response response, String tag) {
        // Only status 200 is read as a body; any other code falls to the error branch below.
        if (response != null && response.code() == 200) {
            pDialog.dismiss();
            if (tag.equalsIgnoreCase("getCategories")) {
                resObject = (GetCategoriesByBranchIdResponse) response.body();
                if (resObject.getSuccess()) {
                    List<String> names = new ArrayList<>();
                    for (int i = 0; i < resObject.getData().size(); i++) {
                        names.add(resObject.getData().get(i).getName());
                    }
                    listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
                } else {
                    // String.valueOf shows a null error message as the text "null" instead of
                    // throwing.
                    Toast.makeText(this, String.valueOf(resObject.getErrorMessage()), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (response != null) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try {
                // optString yields an empty string when the key is absent, so the alert can be
                // blank.
                JSONObject obj = new JSONObject(response.errorBody().string());
                Constants.showAlert(MenuActivity.this, obj.optString("message"));
            } catch (IOException e) {
                Constants.showAlert(MenuActivity.this, "Oops! API returned invalid response. Try again later.");
                e.printStackTrace();
            } catch (JSONException e) {
                Constants.showAlert(MenuActivity.this, "Oops! API returned invalid response. Try again later.");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String error) {
        // Dismissed only when showing, so a failure that arrives after the dialog is already
        // closed does nothing to it.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Constants.showAlert(MenuActivity.this, error);
    }
}
