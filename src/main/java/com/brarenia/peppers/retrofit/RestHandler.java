/*
 * Builds one Retrofit client per instance and sends asynchronous calls whose outcomes go to a
 * single RetrofitListener. The constructor sets up OkHttp with 60-second timeouts and an
 * interceptor, the base URL from Constants and a Gson converter. RestInterface declares the server
 * endpoints this Retrofit instance can turn into Call objects. makeHttpRequest then enqueues a
 * Call and tags its result with a method name, so one listener can tell responses apart. Transport
 * errors are turned into message strings.
 */
package com.brarenia.peppers.retrofit;

import android.content.Context;

import com.brarenia.peppers.R;
import com.brarenia.peppers.models.AddUserAddressObject;
import com.brarenia.peppers.models.GetLoginResponse;
import com.brarenia.peppers.models.GetRestTimingPOJO;
import com.brarenia.peppers.models.SetBranchId;
import com.brarenia.peppers.models.SetEmailPassword;
import com.brarenia.peppers.models.SetUserId;
import com.brarenia.peppers.models.SetUserPayIntentObject;
import com.brarenia.peppers.models.SetUserRegisterObject;
import com.brarenia.peppers.models.ValidateCoupon;
import com.brarenia.peppers.models.deliveryCharges.GetDeliveryCharges;
import com.brarenia.peppers.models.deliveryCharges.SetDeliveryCharges;
import com.brarenia.peppers.models.getAddresses.GetAddressesResponse;
import com.brarenia.peppers.models.getAddressesType.GetAddressTypesResponse;
import com.brarenia.peppers.models.getCategoriesResponse.GetCategoriesByBranchIdResponse;
import com.brarenia.peppers.models.getCoupons.GetCouponsResponse;
import com.brarenia.peppers.models.getNewAddressResponse.GetNewAddressResponse;
import com.brarenia.peppers.models.getRegisterUserResponse.GetUserRegisterResponse;
import com.brarenia.peppers.models.menuChoices.GetChoices;
import com.brarenia.peppers.models.mobileAppMainData.MobileAppMainData;
import com.brarenia.peppers.models.orderHistory.GetOrdersResponse;
import com.brarenia.peppers.models.orderTracking.TrackingResponse;
import com.brarenia.peppers.models.paymentIntentResponse.GetPayIntentResponse;
import com.brarenia.peppers.models.placeOrderResponse.PlaceOrderResponse;
import com.brarenia.peppers.models.rateDish.RateDish;
import com.brarenia.peppers.models.setCategory.SetCategoryById;
import com.brarenia.peppers.models.setLogin.SetLoginObject;
import com.brarenia.peppers.models.setMainAppData.SetMobileAppMainData;
import com.brarenia.peppers.models.setOrderHistory.SetOrderHistory;
import com.brarenia.peppers.models.setPlaceOrder.PlaceOrder;
import com.brarenia.peppers.models.setRateDish.SetRateDish;
import com.brarenia.peppers.models.setTableReservation.SetTableReservation;
import com.brarenia.peppers.models.tableReservationResponse.TableReservationResponse;
import com.brarenia.peppers.models.validateCouponResponse.ValidateCouponResponse;
import com.brarenia.peppers.utils.Constants;

import java.io.IOException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RestHandler {
    /**
     * Public so callers can build endpoint proxies from the configured client; its base URL,
     * timeouts and converter apply to every call.
     */
    public Retrofit retrofit;
    RetrofitListener retroListener;
    /**
     * Used only to look up localized error strings in onFailure.
     */
    Context mContext;
    /**
     * Holds only the tag of the most recent request. The callbacks capture the final parameter
     * instead, so overlapping requests still report their own tags.
     */
    String method_name;

    public RestHandler(Context mContext, RetrofitListener retroListener) {
        this.retroListener = retroListener;
        this.mContext = mContext;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A server that connects but stalls for 60 seconds fails with SocketTimeoutException,
        // which onFailure reports as the timed_out string.
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.connectTimeout(60, TimeUnit.SECONDS);
        // Rebuilds each request from its own builder with nothing changed and proceeds, so every
        // request goes out exactly as Retrofit made it.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request original = chain.request();

                Request.Builder requestBuilder = original.newBuilder();
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });


        // Relative endpoint paths such as "MobileUserSignUp" resolve against this base URL.
        // Retrofit rejects a base URL that does not end in '/'.
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.base_url)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

    }

    /**
     * Enqueues the call asynchronously, and on Android Retrofit delivers the callbacks on the main
     * thread. A Call can run only once, so passing one that has already been executed throws
     * IllegalStateException.
     */
    public void makeHttpRequest(Call call, final String method_name) {
        this.method_name = method_name;
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, retrofit2.Response response) {
                // Retrofit calls onResponse for every HTTP reply, including 4xx and 5xx. onSuccess
                // therefore also receives error responses and must check response.isSuccessful()
                // or a null body.
                retroListener.onSuccess(call, response, method_name);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // NoRouteToHostException and SocketTimeoutException are both IOExceptions, so they
                // must be tested before the IOException branch or they would never get their own
                // messages.
                if (t instanceof NoRouteToHostException) {
                    retroListener.onFailure(mContext.getString(R.string.server_unreachable));

                } else if (t instanceof SocketTimeoutException) {
                    retroListener.onFailure(mContext.getString(R.string.timed_out));

                } else if (t instanceof IOException) {
                    // The other I/O errors and any other Throwable, such as a body that fails Gson
                    // conversion, pass on their raw message, which can be null.
                    retroListener.onFailure(t.getMessage());
                } else {
                    retroListener.onFailure(t.getMessage());
                }
            }
        });
    }


    public interface RestInterface {

        @POST("MobileUserSignUp")
        Call<GetUserRegisterResponse> userRegister(@Body SetUserRegisterObject body);

        @POST("MobileUserLogin")
        Call<GetLoginResponse> userLogin(@Body SetEmailPassword body);

        @POST("MobileSaveSocialUser")
        Call<GetLoginResponse> userSocialMediaLogin(@Body SetLoginObject body);

        @POST("MobileAppMainData")
        Call<MobileAppMainData> getMobileAppMainData(@Body SetMobileAppMainData body);

        @POST("GetCategoriesByBranchId")
        Call<GetCategoriesByBranchIdResponse> getCategories(@Body SetCategoryById body);

        /**
         * A POST with only a query parameter and no body, so menu id 12 posts to base_url +
         * "getMenuVariationAndChoicesByMenuId?menu_id=12".
         */
        @POST("getMenuVariationAndChoicesByMenuId")
        Call<GetChoices> getChoices(@Query("menu_id") int id);

        @POST("MobileGetCouponsByUser")
        Call<GetCouponsResponse> getCouponsByUser(@Body SetUserId body);

        @POST("GetDeliveryCharges")
        Call<GetDeliveryCharges> getDeliveryCharges(@Body SetDeliveryCharges body);

        @POST("MobileAddUserAddress")
        Call<GetNewAddressResponse> addUserAddress(@Body AddUserAddressObject body);

        @GET("GetAddressTypes")
        Call<GetAddressTypesResponse> getAddressTypes();

        @POST("MobileUpdateUserAddress")
        Call<GetNewAddressResponse> updateUserAddress(@Body AddUserAddressObject body);

        @POST("MobileGetAddressByUser")
        Call<GetAddressesResponse> getAddressByUser(@Body SetUserId body);

        @POST("ValidateCoupon")
        Call<ValidateCouponResponse> validateCoupon(@Body ValidateCoupon body);

        @POST("StripeCreatePaymentIntent")
        Call<GetPayIntentResponse> getStripePaymentIntent(@Body SetUserPayIntentObject body);

        @POST("MobilePlaceOrder")
        Call<PlaceOrderResponse> order(@Body PlaceOrder body);

        @POST("MobileOrderHistory")
        Call<GetOrdersResponse> getOrderHistory(@Body SetOrderHistory body);

        /**
         * The trailing slash is kept in the path, so order 42 requests base_url +
         * "MobileGetOrderTracking/?order_id=42".
         */
        @GET("MobileGetOrderTracking/")
        Call<TrackingResponse> getTracking(@Query("order_id") int id);

        @POST("GetBranchTimings")
        Call<GetRestTimingPOJO> getBranchTimings(@Body SetBranchId body);

        @POST("MobileReserveTables")
        Call<TableReservationResponse> reserveTable(@Body SetTableReservation body);

        @POST("MobileRateDish")
        Call<RateDish> rateDish(@Body SetRateDish body);

    }


}
