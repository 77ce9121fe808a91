/*
 * Collects an address for the logged-in user and sends it to the backend, either as a new address
 * or as an update of the one passed as JSON in the "data" extra. onCreate fills the form when
 * editing and requests the address types, which fill the spinner. The search button runs
 * FetchPlaces on the URL from getUrl, and tapping one of its rows sets address1, latitude and
 * longitude. The save button runs fieldValidation and then saveAddress, which picks the add or
 * update call by whether editAddress is set. Both replies come back to onSuccess, told apart by
 * the tag given to makeHttpRequest, and each request shows pDialog, which the callbacks dismiss.
 */
package com.brarenia.peppers.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brarenia.peppers.R;
import com.brarenia.peppers.adapters.PlaceSearchAdapter;
import com.brarenia.peppers.models.AddUserAddressObject;
import com.brarenia.peppers.models.getAddresses.Datum;
import com.brarenia.peppers.models.getAddressesType.GetAddressTypesResponse;
import com.brarenia.peppers.models.getNewAddressResponse.GetNewAddressResponse;
import com.brarenia.peppers.retrofit.RestHandler;
import com.brarenia.peppers.retrofit.RetrofitListener;
import com.brarenia.peppers.utils.Constants;
import com.brarenia.peppers.utils.SharedPrefManager;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Adds an address, or edits the one given as JSON in the "data" extra. The place comes from a
 * search on the geocoding web service; the chosen row gives the address and its coordinates.
 */
public class AddAddressActivity extends AppCompatActivity implements RetrofitListener {

    Spinner spAddressType;
    EditText etStreetName, etHouseNo, etSearch;
    TextView tvPlace;
    ListView lvPlaces;
    Button btnSearch, btnSave;
    private ProgressDialog pDialog;
    private RestHandler restHandler;

    /**
     * Null until a successful address-types reply, and reset to null when that reply reports
     * failure; fieldValidation refuses to save while it is null.
     */
    GetAddressTypesResponse addressTypes;
    /**
     * Current search results, replaced as a whole by each FetchPlaces run; row taps read from
     * whatever list is here at tap time.
     */
    List<HashMap<String, String>> places = new ArrayList<>();
    /**
     * Set only in edit mode; while it is set, saveAddress calls the update endpoint with its id
     * instead of adding a new address.
     */
    Datum editAddress;
    String address1;
    /**
     * Boxed so that null can mean no place chosen yet. A new address has none until a search row
     * is tapped, while edit mode starts with the stored coordinates, so an edited address can be
     * saved without searching again.
     */
    Double latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        spAddressType = findViewById(R.id.spAddressType);
        etStreetName = findViewById(R.id.etStreetName);
        etHouseNo = findViewById(R.id.etHouseNo);
        etSearch = findViewById(R.id.etSearch);
        tvPlace = findViewById(R.id.tvPlace);
        lvPlaces = findViewById(R.id.lvPlaces);
        btnSearch = findViewById(R.id.btnSearch);
        btnSave = findViewById(R.id.btnSave);

        // Edit mode: the extra holds a Datum as JSON. The address type is not set here but matched
        // later, when the types arrive in onSuccess.
        if (getIntent().getStringExtra("data") != null) {
            getSupportActionBar().setTitle("Edit Address");
            editAddress = new Gson().fromJson(getIntent().getStringExtra("data"), Datum.class);
            etStreetName.setText(editAddress.getStreetName());
            etHouseNo.setText(editAddress.getHouseNo());
            address1 = editAddress.getAddress1();
            latitude = editAddress.getLatitude();
            longitude = editAddress.getLongitude();
            tvPlace.setText(address1);
        } else {
            getSupportActionBar().setTitle("Add Address");
        }

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etSearch.getText().toString().trim().isEmpty()) {
                    etSearch.setError("Please enter a place to search");
                } else {
                    // The trimmed text is URL-encoded inside getUrl, so spaces and other
                    // characters are escaped in the query.
                    new FetchPlaces().execute(getUrl(etSearch.getText().toString().trim()));
                }
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fieldValidation()) {
                    saveAddress();
                }
            }
        });

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        restHandler = new RestHandler(this, this);
        // The spinner stays empty until this reply arrives, and until then the null check on
        // addressTypes blocks saving.
        pDialog.show();
        restHandler.makeHttpRequest(restHandler.retrofit.create(RestHandler.RestInterface.class).getAddressTypes(), "getAddressTypes");
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Checks in this order and reports only the first problem found: address type, street name,
     * house number, then a chosen place. Returns true only when every check passes.
     */
    public boolean fieldValidation() {
        boolean check = false;
        if (addressTypes == null || spAddressType.getSelectedItemPosition() < 0) {
            Toast.makeText(this, "Kindly Select Address Type", Toast.LENGTH_SHORT).show();
        } else if (etStreetName.getText().toString().trim().isEmpty()) {
            etStreetName.setError("Please enter street name.");
        } else if (etHouseNo.getText().toString().trim().isEmpty()) {
            etHouseNo.setError("Please enter house/flat number.");
        } else if (latitude == null || longitude == null) {
            Toast.makeText(this, "Kindly Search And Select Your Place", Toast.LENGTH_SHORT).show();
        } else {
            check = true;
        }
        return check;
    }

    private void saveAddress() {
        AddUserAddressObject object = new AddUserAddressObject();
        object.setUserId(SharedPrefManager.getInstance(this).getUserId());
        // Relies on the spinner's names having been built in the same order as
        // addressTypes.getData(), so a spinner position indexes the matching type.
        object.setAddressTypeId(addressTypes.getData().get(spAddressType.getSelectedItemPosition()).getId());
        object.setAddress1(address1);
        object.setStreetName(etStreetName.getText().toString().trim());
        object.setHouseNo(etHouseNo.getText().toString().trim());
        object.setLatitude(latitude);
        object.setLongitude(longitude);
        Log.e("Dev", new Gson().toJson(object));
        pDialog.show();
        RestHandler.RestInterface api = restHandler.retrofit.create(RestHandler.RestInterface.class);
        if (editAddress == null) {
            restHandler.makeHttpRequest(api.addUserAddress(object), "saveAddress");
        } else {
            // Carrying the existing id makes the update target the stored address. Both paths
            // share the "saveAddress" tag, so onSuccess handles their replies alike.
            object.setId(editAddress.getId());
            restHandler.makeHttpRequest(api.updateUserAddress(object), "saveAddress");
        }
    }

    @Override
    public void onSuccess(Call call, Response response, String method_name) {
        // Only an HTTP 200 goes through the tag branches; any other code falls to the error-body
        // branch below.
        if (response != null && response.code() == 200) {
            pDialog.dismiss();
            if (method_name.equalsIgnoreCase("getAddressTypes")) {
                addressTypes = (GetAddressTypesResponse) response.body();
                if (addressTypes.getSuccess()) {
                    List<String> names = new ArrayList<>();
                    // Defaults to the first type. When editing, the loop moves it to the type
                    // whose id equals the edited address's type id; for example, types with ids 1
                    // and 2 and an edited address of type 2 give selected = 1.
                    int selected = 0;
                    for (int i = 0; i < addressTypes.getData().size(); i++) {
                        names.add(addressTypes.getData().get(i).getName());
                        if (editAddress != null && addressTypes.getData().get(i).getId().equals(editAddress.getAddressTypeId())) {
                            selected = i;
                        }
                    }
                    spAddressType.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
                    spAddressType.setSelection(selected);
                } else {
                    Toast.makeText(this, addressTypes.getErrorMessage().toString(), Toast.LENGTH_SHORT).show();
                    // Cleared so that fieldValidation keeps blocking a save while there are no
                    // usable types.
                    addressTypes = null;
                }
            } else if (method_name.equalsIgnoreCase("saveAddress")) {
                GetNewAddressResponse resObject = (GetNewAddressResponse) response.body();
                Log.e("Dev", new Gson().toJson(resObject));
                if (resObject.getSuccess()) {
                    Toast.makeText(this, "Address Saved", Toast.LENGTH_SHORT).show();
                    // When this screen was opened from AddressActivity, finishing returns there,
                    // and its onResume reloads the list.
                    finish();
                } else {
                    Constants.showAlert(this, resObject.getErrorMessage().toString());
                }
            }
        } else if (response != null) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // A non-200 reply is read as JSON for its "message" field. optString gives an empty
            // message when the field is absent, and an unreadable or non-JSON body shows the
            // generic alert instead.
            try {
                ResponseBody errorBody = response.errorBody();
                JSONObject jsonObject = new JSONObject(errorBody.string());
                Constants.showAlert(this, jsonObject.optString("message"));
            } catch (IOException e) {
                Constants.showAlert(this, "Oops! API returned invalid response. Try again later.");
                e.printStackTrace();
            } catch (JSONException e) {
                Constants.showAlert(this, "Oops! API returned invalid response. Try again later.");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String error) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Constants.showAlert(this, error);
    }

    /**
     * ".../geocode/json?address=Piccadilly&key=" followed by the google_maps_key string.
     */
    private String getUrl(String text) {
        // Stays empty if encoding throws, and the empty string is then logged and returned.
        String url = "";
        try {
            // URLEncoder encodes the text as form data, so "Green Park" becomes "Green+Park" and
            // reserved characters are percent-escaped. UnsupportedEncodingException is an
            // IOException, hence the catch type.
            url = Constants.google_api_url + "maps/api/geocode/json?address=" + URLEncoder.encode(text, "UTF-8")
                    + "&key=" + getString(R.string.google_maps_key);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("url_to_call", url);
        return url;
    }

    /**
     * Downloads and parses off the main thread: one map per result, with the KEY_* keys that
     * PlaceSearchAdapter shows plus KEY_lat and KEY_lng.
     */
    private class FetchPlaces extends AsyncTask<String, Void, List<HashMap<String, String>>> {
        /**
         * Shows the shared dialog on the main thread before the download starts; onPostExecute
         * dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.show();
        }

        @Override
        protected List<HashMap<String, String>> doInBackground(String... url) {
            // Any exception while downloading or parsing is caught below, and the results added so
            // far are kept. A result that fails partway is dropped, because its map is added only
            // at the end.
            List<HashMap<String, String>> result = new ArrayList<>();
            try {
                JSONArray results = new JSONObject(OrderTracking.downloadUrl(url[0])).getJSONArray("results");
                for (int i = 0; i < results.length(); i++) {
                    JSONObject place = results.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("KEY_google", "No");
                    map.put("KEY_description", place.getString("formatted_address"));
                    JSONArray components = place.getJSONArray("address_components");
                    for (int j = 0; j < components.length(); j++) {
                        // The types array is matched as JSON text. Including the quotes in the
                        // "locality" search stops "sublocality" from matching. The first component
                        // whose types contain administrative_area_level_ becomes the state, and
                        // the containsKey check skips later ones.
                        String types = components.getJSONObject(j).getJSONArray("types").toString();
                        String name = components.getJSONObject(j).getString("long_name");
                        if (types.contains("\"locality\"")) {
                            map.put("KEY_city", name);
                        } else if (types.contains("administrative_area_level_") && !map.containsKey("KEY_state")) {
                            map.put("KEY_state", name);
                        }
                    }
                    JSONObject location = place.getJSONObject("geometry").getJSONObject("location");
                    // Coordinates are kept as strings in the map and parsed back to doubles in
                    // onRowClick.
                    map.put("KEY_lat", location.getString("lat"));
                    map.put("KEY_lng", location.getString("lng"));
                    result.add(map);
                }
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<HashMap<String, String>> result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // Replacing the field, not only the adapter's list, keeps onRowClick's lookups aligned
            // with the rows shown.
            places = result;
            PlaceSearchAdapter adapter = new PlaceSearchAdapter(places, AddAddressActivity.this, AddAddressActivity.this);
            adapter.setOnRowClickListenere(new PlaceSearchAdapter.OnRowClickListener() {
                @Override
                public void onRowClick(int position) {
                    // A tap only updates the chosen place; nothing is sent until Save.
                    address1 = places.get(position).get("KEY_description");
                    latitude = Double.parseDouble(places.get(position).get("KEY_lat"));
                    longitude = Double.parseDouble(places.get(position).get("KEY_lng"));
                    tvPlace.setText(address1);
                }
            });
            lvPlaces.setAdapter(adapter);
        }
    }
}
