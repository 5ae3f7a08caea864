package com.branelio.module_widget.bean;

import com.google.gson.Gson;

/**
 * The server's answer: its business code, message, a refreshed token when it sends one, and the
 * data, which each screen parses into its own beans from getJsonBean.
 */
public class ResponseMsg {
    private int code;
    private String message;
    private String token;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public Object getData() {
        return data;
    }

    public String getJsonBean() {
        // data is typed Object, so Gson parsed it into maps and lists, and whole numbers come back
        // as decimals such as 1.0. Null data gives "null".
        return new Gson().toJson(data);
    }
}
