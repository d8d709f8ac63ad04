/*
 * Holds the data of a recall request. toString serializes it with Gson, which uses the field names
 * as JSON keys (contract_code, phone_number, hours, message), so renaming a field changes the JSON
 * sent. Gson leaves out null fields by default.
 */
package it.evlevio.appiren.networking.request;

import com.google.gson.Gson;

import java.util.ArrayList;

public class RecallRequest {
    String contract_code;
    String phone_number;
    ArrayList<String> hours;
    String message;
    public RecallRequest(String contract_code, String phone_number, ArrayList<String> hours, String message) {
        this.contract_code = contract_code;
        this.phone_number = phone_number;
        this.hours = hours;
        this.message = message;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
