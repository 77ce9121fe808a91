/*
 * Gson builds the reservation request from this object: branch and user ids, the date and time as
 * plain strings, a party size and a free-text note.
 */
package com.brarenia.peppers.models.setTableReservation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for reserving a table.
 */
public class SetTableReservation {

    @SerializedName("branch_id")
    @Expose
    private String branchId;
    @SerializedName("user_id")
    @Expose
    private String userId;
    /**
     * Date and time are sent exactly as given, with no format check or parsing here, so the caller
     * must supply them in the format the server expects.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("time")
    @Expose
    private String time;
    /**
     * Persons is boxed, so a null count is left out of the JSON instead of being sent as 0.
     */
    @SerializedName("persons")
    @Expose
    private Integer persons;
    @SerializedName("note")
    @Expose
    private String note;

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getPersons() {
        return persons;
    }

    public void setPersons(Integer persons) {
        this.persons = persons;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
