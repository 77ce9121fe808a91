/*
 * Gson binds a JSON response body into these public fields, turning its "Data" array into a list
 * of Data entries that each pair an open and close time with a day name, branch id and order type
 * id.
 */
package com.brarenia.peppers.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetRestTimingPOJO {

    /**
     * Static, so Gson can build each entry without an enclosing GetRestTimingPOJO instance.
     */
    public static class Data {
        @SerializedName("id")
        public Integer id;
        @SerializedName("close_time")
        public String close_time;
        @SerializedName("day_name")
        public String day_name;
        @SerializedName("branch_id")
        public Integer branch_id;
        @SerializedName("open_time")
        public String open_time;
        @SerializedName("sorting")
        public Integer sorting;
        @SerializedName("order_type_id")
        public Integer order_type_id;
    }

    @SerializedName("Success")
    public Boolean success;
    @SerializedName("ErrorMessage")
    public Object errorMessage;
    @SerializedName("Status")
    public Integer status;
    @SerializedName("Data")
    public List<Data> data;
}
