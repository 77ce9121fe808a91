/*
 * Runs the checkout screen: it pre-fills the customer's details, gets a delivery charge for the
 * chosen address, checks the form and builds a PlaceOrder from the Room cart and the totals passed
 * in by Intent extras. onResume sends the delivery-charge request and onSuccess handles the reply,
 * storing the fee in Constants.deliveryFee and clearing the address id if the server refuses it. A
 * tap on the order button goes through checkValidity, then setDataForOrder, which either posts the
 * order through RestHandler or hands it to StripeActivity as JSON. When the server confirms the
 * order, the cart table is emptied on a background thread and the app returns to HomeActivity.
 */
package com.brarenia.peppers.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.brarenia.peppers.R;
import com.brarenia.peppers.models.addMenu.Menu;
import com.brarenia.peppers.models.deliveryCharges.GetDeliveryCharges;
import com.brarenia.peppers.models.deliveryCharges.SetDeliveryCharges;
import com.brarenia.peppers.models.getAddresses.Datum;
import com.brarenia.peppers.models.placeOrderResponse.PlaceOrderResponse;
import com.brarenia.peppers.models.setPlaceOrder.Choice;
import com.brarenia.peppers.models.setPlaceOrder.OrderDetail;
import com.brarenia.peppers.models.setPlaceOrder.PlaceOrder;
import com.brarenia.peppers.retrofit.RestHandler;
import com.brarenia.peppers.retrofit.RetrofitListener;
import com.brarenia.peppers.roomPersistance.AddToCartDao;
import com.brarenia.peppers.roomPersistance.AddToCartDataBase;
import com.brarenia.peppers.roomPersistance.MenuItem;
import com.brarenia.peppers.utils.Constants;
import com.brarenia.peppers.utils.SharedPrefManager;
import com.brarenia.peppers.viewModel.CartViewModel;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Gets every server reply through RetrofitListener, and onSuccess tells them apart by the tag
 * string passed to makeHttpRequest.
 */
public class CheckOutActivity extends AppCompatActivity implements RetrofitListener {

    private EditText firstName,lastName,email,mobile,otherInstruction;
    private TextView tvAddress,tvDeliveryCharges;
    private Button placeOrderBtn;
    private RadioGroup orderType,paymentType;

    private ProgressDialog pDialog;
    private RestHandler restHandler;

    /**
     * The cart rows from Room, filled in by the LiveData observer. This stays null until the first
     * emission arrives.
     */
    private List<MenuItem> menuItemList;
    private PlaceOrderResponse placeOrderResponse;
    private GetDeliveryCharges getDelCharges;
    private PlaceOrder placeOrderObject;
    private AddToCartDao addToCartDao;
    private AddToCartDataBase addToCartDataBase;
    private CartViewModel cartViewModel;

    /**
     * Static and never assigned in this class; onResume reads it each time the screen returns to
     * the foreground.
     */
    public static Datum selAddress;
    private double totalAmount=0.0,totalAmountWithTex=0.0,texAmount=0.0;
    private double discount=0.0,discountPer=0.0;
    /**
     * Replaced in onCreate by the "voucherId" extra, and later parsed with Integer.valueOf to give
     * the coupon id.
     */
    private String voucherId="0";

    /**
     * Stays 0 until an address is picked and its charge lookup succeeds; checkValidity treats 0 as
     * "no delivery address".
     */
    private int addId = 0;
    /**
     * 0 means cash and 1 means online payment, as set by the payment radio group; setDataForOrder
     * branches on it.
     */
    private int payTypeFlag = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out);

        getSupportActionBar().setTitle("Check Out");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        addToCartDataBase=AddToCartDataBase.getDataBase(this);
        addToCartDao=addToCartDataBase.addToCartDao();

        // The amounts are worked out by the caller, and each defaults to 0.0 if its extra is
        // absent. totalAmount is the subtotal; totalAmountWithTex becomes the order total once the
        // delivery fee is added.
        totalAmount = getIntent().getDoubleExtra("total",0.0);
        totalAmountWithTex = getIntent().getDoubleExtra("totalWithTex",0.0);
        texAmount = getIntent().getDoubleExtra("texAmount",0.0);

        discount = getIntent().getDoubleExtra("discount",0.0);
        discountPer = getIntent().getDoubleExtra("discountPer",0.0);
        voucherId = getIntent().getStringExtra("voucherId");
        Log.e("TotalAmount",String.valueOf(totalAmount));

        placeOrderObject = new PlaceOrder();

        cartViewModel=ViewModelProviders.of(this).get(CartViewModel.class);
        // Each emission replaces menuItemList with the current cart, so the order is built from
        // the newest cart state, not a copy taken when the screen opened.
        cartViewModel.getMenuItems().observe(this, new Observer<List<MenuItem>>() {
            @Override
            public void onChanged(@Nullable List<MenuItem> menuItems) {
                Log.e("size",String.valueOf(menuItems.size()));
                menuItemList=menuItems;
            }
        });

        firstName = findViewById(R.id.first_name_edit_text);
        lastName = findViewById(R.id.last_name_edit_text);
        tvAddress = findViewById(R.id.address);
        mobile = findViewById(R.id.phone_no);
        email = findViewById(R.id.email);
        otherInstruction = findViewById(R.id.instructions);
        placeOrderBtn = findViewById(R.id.order);
        orderType = findViewById(R.id.rgOrderType);
        paymentType = findViewById(R.id.rgPaymentType);
        tvDeliveryCharges = findViewById(R.id.tvDeliveryCharges);

        // Fills in the profile fields from the stored user info, which must already be present,
        // since each chained getter is called on it.
        firstName.setText(SharedPrefManager.getInstance(this).getOtherInfo().getData().getFirstName());
        lastName.setText(SharedPrefManager.getInstance(this).getOtherInfo().getData().getLastName());
        email.setText(SharedPrefManager.getInstance(this).getOtherInfo().getData().getEmail());
        mobile.setText(SharedPrefManager.getInstance(this).getOtherInfo().getData().getCellNum());

        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "path" extra marks this as a checkout pick; the chosen address comes back
                // through selAddress when onResume runs.
                startActivity(new Intent(CheckOutActivity.this, AddressActivity.class).putExtra("path","checkout"));
            }
        });
        placeOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkValidity();
            }
        });

        pDialog=new ProgressDialog(this);
        pDialog.setMessage("Please Wait...");
        pDialog.setCancelable(false);
        restHandler = new RestHandler(this,this);

        // Only the two known buttons change the flag. The button label shows whether a tap posts
        // the order now ("Place Order") or moves on to card payment ("Next").
        paymentType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint({"NonConstantResourceId", "SetTextI18n"})
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (paymentType.getCheckedRadioButtonId()){
                    case R.id.rbCash:
                        payTypeFlag = 0;
                        placeOrderBtn.setText("Place Order");
                        break;
                    case R.id.rbOnline:
                        payTypeFlag = 1;
                        placeOrderBtn.setText("Next");
                        break;
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return  true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only after picking an address, so a saved address is sent for
        // a fresh lookup each time. The request carries the branch id from resources, the address
        // coordinates and the subtotal as strings.
        if (selAddress != null){
            tvAddress.setText(selAddress.getAddress1());
            addId = selAddress.getId();
            SetDeliveryCharges setDeliveryCharges = new SetDeliveryCharges();
            setDeliveryCharges.setBranchId(getResources().getString(R.string.branch_id));
            setDeliveryCharges.setLatitude(selAddress.getLatitude().toString());
            setDeliveryCharges.setLongitude(selAddress.getLongitude().toString());
            setDeliveryCharges.setOrderAmt(String.valueOf(this.totalAmount));
            // No earlier fee is kept: only this lookup's reply sets one.
            Constants.deliveryFee = 0;
            getDeliveryCharges(setDeliveryCharges);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSuccess(Call call, Response response, String responseType) {

        // Only a 200 reply is read as a result. Any other code falls to the error-body branch
        // below, and a null response is ignored.
        if (response!=null&&response.code()==200) {
            pDialog.dismiss();
            // The tag "order" is the one placeOrder passes; the comparison ignores case.
            if(responseType.equalsIgnoreCase("order")) {
                placeOrderResponse = (PlaceOrderResponse) response.body();
                Log.e("Dev",new Gson().toJson(placeOrderResponse));
                // A refused order keeps the cart and shows the server's reason.
                if (!placeOrderResponse.getSuccess()) {
                    Constants.showAlert(this, placeOrderResponse.getErrorMessage().toString());
                    return;
                }
                // The cart is cleared only after the server accepts the order. CLEAR_TOP with
                // finish() stops Back from returning to this checkout screen.
                deleteAll();
                Toast.makeText(this, "Your Order Placed successfully", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            } else if(responseType.equalsIgnoreCase("getDeliveryCharges")) {
                getDelCharges = (GetDeliveryCharges)response.body();
                Log.e("Dev",new Gson().toJson(getDelCharges));

                if(getDelCharges.getSuccess()){
                    // The reply's data is a numeric string parsed into the shared fee that
                    // setDataForOrder later reads. For example, "2.50" gives a fee of 2.5.
                    Constants.deliveryFee = Double.parseDouble(getDelCharges.getData());
                    tvDeliveryCharges.setVisibility(View.VISIBLE);
                    tvDeliveryCharges.setText("Deliver charge for the order is "+Constants.currency+getDelCharges.getData()+".");
                    tvDeliveryCharges.setBackgroundColor(Color.parseColor("#AA00dd00"));
                    Toast.makeText(this, "Deliver charge for the order is "+Constants.currency+getDelCharges.getData()+".", Toast.LENGTH_SHORT).show();
                } else {
                    tvDeliveryCharges.setVisibility(View.VISIBLE);
                    tvDeliveryCharges.setText(getDelCharges.getErrorMessage().toString());
                    tvDeliveryCharges.setBackgroundColor(Color.parseColor("#AAdd0000"));
                    // Resetting addId to 0 makes checkValidity refuse a delivery order until an
                    // address with a valid charge is chosen. selAddress itself is not cleared, so
                    // the next resume asks again for the same address.
                    tvAddress.setText("Select Address");
                    addId = 0;
                    Toast.makeText(this, getDelCharges.getErrorMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            }
        } else if(response!=null){
            if(pDialog!=null&&pDialog.isShowing()){
                pDialog.dismiss();
            }
            // Reads the error body as JSON and shows its "message" field in an alert, whatever the
            // status value. A body that cannot be read or is not JSON gives a generic alert
            // instead.
            try {
                ResponseBody errorBody = response.errorBody();
                JSONObject jsonObject = new JSONObject(errorBody.string());
                if (jsonObject.optString("status").equals("403")) {
                    Constants.showAlert(this, jsonObject.optString("message"));
                } else {
                    Constants.showAlert(this,jsonObject.optString("message"));
                }
            } catch (IOException e1) {
                Constants.showAlert(this, "Oops! API returned invalid response. Try again later.");
                e1.printStackTrace();
            } catch (JSONException e) {
                Constants.showAlert(this,"Oops! API returned invalid response. Try again later.");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String error) {
        if(pDialog!=null&&pDialog.isShowing()){
            pDialog.dismiss();
        }
        Constants.showAlert(this,error);
    }


    /**
     * Checks run in order and stop at the first failure, so only one problem shows at a time. For
     * example, an empty first name and a bad phone number together mark only the first name. The
     * delivery-address check applies only when Delivery is checked, so Collection needs no
     * address.
     */
    public void checkValidity() {
        boolean isValid = false;

        if(firstName.getText().toString().trim().isEmpty()) {
            firstName.setError("Kindly Enter First Name");
        } else if(mobile.getText()==null || !Patterns.PHONE.matcher(mobile.getText()).matches()) {
            mobile.setError("Kindly Enter Mobile Number");
        } else if(orderType.getCheckedRadioButtonId()==(R.id.rbDelivery) && addId == 0){
            Toast.makeText(this,"Kindly Select Delivery Address",Toast.LENGTH_SHORT).show();
        } else{
            isValid = true;
        }

        if(isValid){
            // A user without a stored id is sent to LoginActivity, and no order is built; tapping
            // again after logging in starts the checks over.
            if(SharedPrefManager.getInstance(this).getUserId()!=null){
                setDataForOrder();
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        }
    }

    private void setDataForOrder() {
        // The cart arrives from Room after the screen opens; until then there is nothing to order.
        if (menuItemList == null) return;

        List<OrderDetail> orders = new ArrayList<>();

        // Each cart row stores the menu item as a JSON string, which is parsed back into a Menu
        // for its ids and names. Quantity and price come from the cart row itself.
        for(int i=0; i < menuItemList.size(); i++)
        {
            Menu menu = new Gson().fromJson(menuItemList.get(i).getObject(), Menu.class);
            OrderDetail orderDetail = new OrderDetail();
            orderDetail.setId(menu.getId());

            orderDetail.setQuantity(String.valueOf(menuItemList.get(i).getQuantity()));
            orderDetail.setPrice(menuItemList.get(i).getPrice());
            orderDetail.setMenuName(menu.getMenuName());
            orderDetail.setMenuVariationId(menu.getMenuVariationId());
            orderDetail.setVariationName(menu.getVariationName());

            // Choices are copied field by field into the order's Choice type. An item with no
            // choices sends null rather than an empty list.
            if(menu.getChoices()!=null) {
                List<Choice> choices = new ArrayList<>();
                for(int j = 0; j< menu.getChoices().size(); j++)
                {
                    Choice choice = new Choice();
                    choice.setChoiceId(menu.getChoices().get(j).getChoiceId());
                    choice.setChoiceName(menu.getChoices().get(j).getChoiceName());
                    choice.setPrice(menu.getChoices().get(j).getPrice());
                    choices.add(choice);
                }
                orderDetail.setChoices(choices);
            } else {
                orderDetail.setChoices(null);
            }
            orders.add(orderDetail);
        }

        placeOrderObject.setBranchId(getResources().getString(R.string.branch_id));

        placeOrderObject.setAddId(addId);
        // Only a delivery order carries a delivery fee.
        double deliveryFee = orderType.getCheckedRadioButtonId() == R.id.rbDelivery ? Constants.deliveryFee : 0.0;
        placeOrderObject.setDeliveryFee(deliveryFee);
        // Collection maps to type id "2" and Delivery to "3". If neither is checked, the id keeps
        // the value it had, because placeOrderObject is one field reused across taps.
        switch (orderType.getCheckedRadioButtonId()) {
            case R.id.rbCollection:
                placeOrderObject.setOrderTypeId("2");
                break;
            case R.id.rbDelivery:
                placeOrderObject.setOrderTypeId("3");
                break;
        }
        placeOrderObject.setServiceFee(Constants.serviceCharges);
        placeOrderObject.setSubTotal(totalAmount);
        placeOrderObject.setTaxAmount(texAmount);
        placeOrderObject.setTaxInclude(Constants.taxInclude);
        placeOrderObject.setTaxPercent(Constants.texPercent);
        // The fee is added on top of the total that already includes tax. For example, 20.0 with
        // tax plus a 2.5 delivery fee gives 22.5, while a collection order stays at 20.0.
        placeOrderObject.setTotal(totalAmountWithTex+deliveryFee);
        placeOrderObject.setUserId(SharedPrefManager.getInstance(this).getUserId());

        placeOrderObject.setCouponId(Integer.valueOf(voucherId));
        placeOrderObject.setDiscountPer(discountPer);
        placeOrderObject.setDiscountAmount(discount);

        placeOrderObject.setInstructions(otherInstruction.getText().toString());
        placeOrderObject.setOrderDetail(orders);

        Log.e("DevLLLog",new Gson().toJson(placeOrderObject));

        // A cash order posts at once. An online order goes to StripeActivity as serialized JSON,
        // and no request is sent from here.
        if(payTypeFlag == 0){
            placeOrder(placeOrderObject);
        } else if(payTypeFlag == 1){
            startActivity(new Intent(this,StripeActivity.class).putExtra("orderData",new Gson().toJson(placeOrderObject)));
        }
    }

    /**
     * Shows the blocking spinner, which onSuccess or onFailure dismisses when the reply arrives.
     */
    private void placeOrder(PlaceOrder items) {
        pDialog.show();
        Call<PlaceOrderResponse> call = restHandler.retrofit.create(RestHandler.RestInterface.class).order(items);
        restHandler.makeHttpRequest(call,"order");
    }
    /**
     * Uses the same spinner as placeOrder; the result lands in onSuccess under the
     * "getDeliveryCharges" tag.
     */
    private void getDeliveryCharges(SetDeliveryCharges items) {
        Log.e("DevKKK",new Gson().toJson(items));

        pDialog.show();
        Call<GetDeliveryCharges> call = restHandler.retrofit.create(RestHandler.RestInterface.class).getDeliveryCharges(items);
        restHandler.makeHttpRequest(call,"getDeliveryCharges");
    }


    /**
     * Fires and forgets: the activity finishes right after this call, without waiting for the
     * delete to finish.
     */
    public void deleteAll() {
        new CheckOutActivity.DeleteAsyncTask(addToCartDao).execute();
    }

    /**
     * Runs the DAO delete off the main thread, since Room rejects main-thread queries by default.
     * Being static, it holds only the DAO and not the activity.
     */
    static class DeleteAsyncTask extends AsyncTask<Void, Void, Void> {

        AddToCartDao addToCartDao;

        public DeleteAsyncTask(AddToCartDao addToCartDao) {
            this.addToCartDao = addToCartDao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            addToCartDao.deleteAll();
            return null;
        }
    }



}
