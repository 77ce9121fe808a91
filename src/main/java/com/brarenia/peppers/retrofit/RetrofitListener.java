/*
 * Receives each RestHandler result: the raw response with its method tag, or an error text.
 */
package com.brarenia.peppers.retrofit;

import retrofit2.Call;
import retrofit2.Response;

public interface RetrofitListener {
    void onSuccess(Call call, Response response, String method_name);

    void onFailure(String error);
}
