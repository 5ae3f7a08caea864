package com.calsaza.module_shop.widget.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * A server answer whose data carries its result as JSON, read again into the caller's type.
 */
public class ResultList {
    private JsonElement result;

    public String jsonResult() {
        // A null result becomes the text "null", so reading it again gives null.
        return new Gson().toJson(result);
    }
}
