/*
 * Home screen fragment that loads a branch's main data from the server and shows its name, open
 * state, delivery type, minimum order and a horizontal list of top dishes. onCreateView builds the
 * request from the branch id string resource and the stored user id. RestHandler answers through
 * onSuccess or onFailure, with a request code string that picks the handler. The main-data reply
 * also fills shared static values in Constants. getChoices stores the dish in the static selDish
 * and fetches its options. A dish with no variations and no choice groups goes straight into the
 * Room cart through UpDateAsyncTask; any other dish opens DishDetail.
 */
package com.brarenia.peppers.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.peppers.R;
import com.brarenia.peppers.activities.DishDetail;
import com.brarenia.peppers.activities.InfoActivity;
import com.brarenia.peppers.activities.LoginActivity;
import com.brarenia.peppers.activities.MenuActivity;
import com.brarenia.peppers.activities.TableReservationActivity;
import com.brarenia.peppers.adapters.TopDishesAdapter;
import com.brarenia.peppers.models.addMenu.Menu;
import com.brarenia.peppers.models.getBranchesResponse.GetBranchesByRestNameResponse;
import com.brarenia.peppers.models.menuChoices.GetChoices;
import com.brarenia.peppers.models.mobileAppMainData.MobileAppMainData;
import com.brarenia.peppers.models.mobileAppMainData.TopDishList;
import com.brarenia.peppers.models.setBranch.SetBranchByRestName;
import com.brarenia.peppers.models.setMainAppData.SetMobileAppMainData;
import com.brarenia.peppers.retrofit.RestHandler;
import com.brarenia.peppers.retrofit.RetrofitListener;
import com.brarenia.peppers.roomPersistance.AddToCartDao;
import com.brarenia.peppers.roomPersistance.AddToCartDataBase;
import com.brarenia.peppers.roomPersistance.MenuItem;
import com.brarenia.peppers.utils.Constants;
import com.brarenia.peppers.utils.SharedPrefManager;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class HomeFragment extends Fragment implements RetrofitListener {

    private View view;

    private TextView restaurantNameTextView, openTimingTextView, deliveryTypeTextView, minimumOrderTextView, ratingTextView;
    private RestHandler restHandler;
    private ProgressDialog pDialog;
    private JSONObject sendObject;
    private LinearLayout menuBtn, callNow, reserveTable;
    private ImageView imageView;
    private GetBranchesByRestNameResponse resObject;
    SetBranchByRestName setBranchByRestName;
    SetMobileAppMainData setMobileAppMainData;
    RecyclerView recyclerView;

    LinearLayoutManager linearLayoutManager;
    GetChoices resChoicesObj;

    private MobileAppMainData mobileAppMainData;

    TopDishesAdapter topDishesAdapter;

    private AddToCartDataBase addToCartDataBase;
    private AddToCartDao addToCartDao;

    /**
     * Static so the dish picked in getChoices is still available when the "getChoices" reply
     * reaches onSuccess. Only one selection is held at a time.
     */
    public static TopDishList selDish;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field. When the fragment view is built again, the cached
        // view is removed from its old parent, because a view can have only one parent, and
        // returned as it is. No new request is sent in that case.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
            return view;
        }
        view = inflater.inflate(R.layout.fragment_home, container, false);
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        // Shown here and again in getBranchesData. It cannot be cancelled, so the screen stays
        // blocked until onSuccess or onFailure dismisses it.
        pDialog.show();
        restHandler = new RestHandler(getActivity(), this);

        menuBtn = view.findViewById(R.id.menu_button);
        callNow = view.findViewById(R.id.call_button);
        reserveTable = view.findViewById(R.id.reserve_table_button);
        // The branch_id string resource must hold an integer, or parseInt throws
        // NumberFormatException here.
        int branchId = Integer.parseInt(getResources().getString(R.string.branch_id));

        setMobileAppMainData = new SetMobileAppMainData();
        // A missing user id is sent as an empty string, not null.
        setMobileAppMainData.setUserId(SharedPrefManager.getInstance(getActivity()).getUserId() == null ? "" : SharedPrefManager.getInstance(getActivity()).getUserId());
        setMobileAppMainData.setBranchId(branchId);
        Log.e("Robin", new Gson().toJson(setBranchByRestName));

        restaurantNameTextView = view.findViewById(R.id.restaurent_name);
        openTimingTextView = view.findViewById(R.id.timing);
        deliveryTypeTextView = view.findViewById(R.id.delivery_type);
        minimumOrderTextView = view.findViewById(R.id.minimum_order);
        imageView = view.findViewById(R.id.main_screen_logo);
        recyclerView = view.findViewById(R.id.top_dish_recycler);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(false);

        getBranchesData(setMobileAppMainData);

        //Room
        addToCartDataBase = AddToCartDataBase.getDataBase(getActivity());
        addToCartDao = addToCartDataBase.addToCartDao();

        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MenuActivity.class));
            }
        });

        callNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), InfoActivity.class));
            }
        });

          reserveTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stored user id counts as logged in. Without one, the user goes to login before
                // reaching table reservation.
                if (SharedPrefManager.getInstance(getActivity()).getUserId() != null) {
                    startActivity(new Intent(getActivity(), TableReservationActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

            }
        });

        return view;
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public void onSuccess(Call call, Response response, String requestCode) {
        // Only status 200 reaches the handlers below; any other code shows the error body's message.
        if (response != null && response.code() == 200) {

            pDialog.dismiss();
            // These request codes must match the strings passed to makeHttpRequest in
            // getBranchesData and getChoices.
            if (requestCode.equalsIgnoreCase("getMobileAppMainData")) {

                mobileAppMainData = (MobileAppMainData) response.body();
                Log.e("Robin", new Gson().toJson(mobileAppMainData));

                restaurantNameTextView.setText(mobileAppMainData.getData().getName());
                Constants.currency = "\u00a3";
                Constants.texPercent = mobileAppMainData.getData().getTaxPercent();
                Constants.contactNo = mobileAppMainData.getData().getContactNumber();
                Constants.townId= mobileAppMainData.getData().getTownId();
                // Latitude and longitude arrive as strings. parseDouble throws if either one is
                // null or not numeric.
                Constants.lat = Double.parseDouble(mobileAppMainData.getData().getLatitude());
                Constants.lng = Double.parseDouble(mobileAppMainData.getData().getLongitude());
                Constants.taxInclude = mobileAppMainData.getData().getTaxInclude();
                Constants.texPercent = mobileAppMainData.getData().getTaxPercent();
                Constants.restOpen = mobileAppMainData.getData().getRestaurantOpen();

                // When the server sends no fee or an empty one, Constants.serviceCharges keeps its
                // previous value.
                if (mobileAppMainData.getData().getServiceFee() != null && !mobileAppMainData.getData().getServiceFee().equals("")) {
                    Constants.serviceCharges = Double.parseDouble(mobileAppMainData.getData().getServiceFee());
                }

                // Example: "9:00 PM" is read as 21:00 UTC, so on a device at UTC+1 it becomes
                // "22".
                String openTime = manageTimeDifference(mobileAppMainData.getData().getOpenTime());
                String closetime = manageTimeDifference(mobileAppMainData.getData().getCloseTime());
                // The current hour in the device zone, as the two times above.
                String timeNow = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date());
                openTimingTextView.setText(openOrClose(openTime, closetime, timeNow));

                // Only the exact value 1 shows "Free Delivery"; any other value shows "No Free
                // Delivery".
                deliveryTypeTextView.setText(mobileAppMainData.getData().getIsFreedelivery() == 1 ? "Free Delivery" : "No Free Delivery");
                minimumOrderTextView.setText("Min.Order: " + Constants.currency + mobileAppMainData.getData().getMinimumOrderValue().toString());
                topDishesAdapter = new TopDishesAdapter(getActivity(), mobileAppMainData.getData().getTopDishList(), this);
                recyclerView.setAdapter(topDishesAdapter);

                Constants.latitude = Double.parseDouble(mobileAppMainData.getData().getLatitude());
                Constants.longitude = Double.parseDouble(mobileAppMainData.getData().getLongitude());

            } else if (requestCode.equalsIgnoreCase("getChoices")) {

                resChoicesObj = (GetChoices) response.body();

                Log.e("RobinKKKK", new Gson().toJson(resChoicesObj));
                // The path depends on the reply. With no variations and no choice groups, one unit
                // of selDish is added to the cart at its base price. If either kind of option
                // exists, DishDetail opens with quantity 1 and the whole reply as JSON, so the
                // user can choose.
                if (resChoicesObj.getData().getVariations().size() == 0) {
                    if (resChoicesObj.getData().getMenuChoiceGroups().size() == 0) {
                        String menuId = String.valueOf(selDish.getId());
                        String name = selDish.getName();
                        String price = String.valueOf(selDish.getPrice());
                        Menu menu = new Menu();
                        menu.setId(menuId);
                        menu.setMenuName(name);
                        menu.setPrice(price);
                        menu.setQuantity("1");
                        menu.setMenuVariationId("");
                        menu.setVariationName("");
                        menu.setChoices(null);
                        // The cart row is keyed by the dish id as a string. It holds quantity 1,
                        // the price, and the Menu object serialised with Gson. update merges it
                        // with any row that has the same id.
                        MenuItem menuItem = new MenuItem(menuId, 1, price, new Gson().toJson(menu));
                        update(menuItem);
                    } else {
                        Intent i = new Intent(getActivity(), DishDetail.class);
                        i.putExtra("dishDetail", selDish);
                        i.putExtra("quantity", 1);
                        i.putExtra("Object", new Gson().toJson(resChoicesObj));
                        startActivity(i);
                    }
                } else {
                    Intent i = new Intent(getActivity(), DishDetail.class);
                    i.putExtra("dishDetail", selDish);
                    i.putExtra("quantity", 1);
                    i.putExtra("Object", new Gson().toJson(resChoicesObj));
                    startActivity(i);
                }

                Log.e("Robin", new Gson().toJson(resObject));
            }
        } else if (response != null) {
            // For a non-200 reply, the dialog is closed and the "message" field of the JSON error
            // body is shown. If the body can't be read or isn't JSON, a generic alert appears
            // instead.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try {
                ResponseBody responseBody = response.errorBody();
                JSONObject jsonObject = new JSONObject(responseBody.string());
                if (jsonObject.optString("status").equals("403")) {

                    Constants.showAlert(getActivity(), jsonObject.optString("message"));
                } else {
                    Constants.showAlert(getActivity(), jsonObject.optString("message"));
                }
            } catch (IOException e) {
                Constants.showAlert(getActivity(), "Oops! API returned invalid response. Try again later.");
                e.printStackTrace();
            } catch (JSONException e) {
                Constants.showAlert(getActivity(), "Oops! API returned invalid response. Try again later.");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String err) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Constants.showAlert(getActivity(), err);
    }

    /**
     * The dialog is already showing from onCreateView. The reply arrives in onSuccess under the
     * code "getMobileAppMainData".
     */
    private void getBranchesData(SetMobileAppMainData setMobileAppMainData) {
        Log.e("Robin", new Gson().toJson(setMobileAppMainData));
        pDialog.show();
        Call<MobileAppMainData> call = restHandler.retrofit.create(RestHandler.RestInterface.class).getMobileAppMainData(setMobileAppMainData);
        restHandler.makeHttpRequest(call, "getMobileAppMainData");
    }

    /**
     * Returns "" for null or unparseable input; a valid English "h:mm a" string returns a two-digit
     * hour in 24-hour form.
     */
    public String manageTimeDifference(String time) {
        if (time == null) {
            return "";
        }

        // Server times are parsed as UTC and then formatted in the device's default zone, so the
        // hour moves by the device's offset from UTC.
        SimpleDateFormat fm = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
        fm.setTimeZone(TimeZone.getTimeZone("UTC"));
        String result = "";
        try {
            Date date = fm.parse(time);
            fm = new SimpleDateFormat("HH");
            fm.setTimeZone(TimeZone.getDefault());
            result = fm.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressLint("SimpleDateFormat")
    public String openOrClose(String openTime, String closeTime, String timeNow) {
        Log.e("RobinKKK", openTime + " | " + closeTime + " | " + timeNow);
        // A time the server left out gives "", and the branch counts as closed.
        if (openTime.isEmpty() || closeTime.isEmpty())
            return "Closed";
        // Same-day range, inclusive at both ends. Example: open "09", close "17", now "17" gives
        // "Open".
        if (Integer.parseInt(timeNow) >= Integer.parseInt(openTime) && Integer.parseInt(timeNow) <= Integer.parseInt(closeTime))
            return "Open";
        // Hours that run past midnight: open from the opening hour, or until the closing hour.
        if (Integer.parseInt(openTime) > Integer.parseInt(closeTime) && (Integer.parseInt(timeNow) >= Integer.parseInt(openTime) || Integer.parseInt(timeNow) <= Integer.parseInt(closeTime)))
            return "Open";
        return "Closed";
    }

    /**
     * The dish is stored before the request goes out, so onSuccess can use it when the options
     * reply arrives.
     */
    public void getChoices(TopDishList dishItem) {
        this.selDish = dishItem;
        pDialog.show();
        Call<GetChoices> call = restHandler.retrofit.create(RestHandler.RestInterface.class).getChoices(dishItem.getId());
        restHandler.makeHttpRequest(call, "getChoices");
    }

    public void update(MenuItem menuItem) {
        // Room blocks queries on the main thread by default, so the lookup and the write run on
        // the AsyncTask's background thread.
        new UpDateAsyncTask(addToCartDao).execute(menuItem);
    }

    private class UpDateAsyncTask extends AsyncTask<MenuItem, Void, Void> {
        AddToCartDao addToCartDao;

        public UpDateAsyncTask(AddToCartDao addToCartDao) {
            this.addToCartDao = addToCartDao;
        }

        @Override
        protected Void doInBackground(MenuItem... menuItems) {

            // If a row with this dish id exists, its stored quantity plus one replaces the
            // incoming 1, and the rest of the row comes from the new item. Example: a stored
            // quantity of 2 leaves the row at 3.
            List<MenuItem> data = addToCartDao.getSingleItem(menuItems[0].getId());
            if (data.size() > 0) {
                menuItems[0].setQuantity(data.get(0).getQuantity() + 1);
                addToCartDao.upDate(menuItems[0]);
                Log.e("updat", "data Updated successfully");
            } else {
                // First time this dish is added: the item is inserted with quantity 1.
                addToCartDao.inset(menuItems[0]);
                Log.e("insert", "data Inserted successfully");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // getActivity() is null once the fragment is detached: no toast then.
            if (getActivity() != null)
                Toast.makeText(getActivity(), "Successfully Add In Bucket",Toast.LENGTH_SHORT).show();
        }
    }
}
