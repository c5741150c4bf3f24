package com.syvira.auth.utils;

/**
 * JSON body of every auth endpoint: code 200 with data on success, 500 with a message on error, 401
 * when permission is missing.
 */
public class WebResponse {

    private int code;

    private String message;

    private Object data;

    private WebResponse(int code, String message, Object data){
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static WebResponse success(Object data){
        return new WebResponse(200, "成功", data);
    }

    public static WebResponse createError(String message){
        return new WebResponse(500, message, null);
    }

    public static WebResponse unAuth(){
        return new WebResponse(401, "没有权限", null);
    }

    public int getCode(){
        return code;
    }

    public String getMessage(){
        return message;
    }

    public Object getData(){
        return data;
    }
}
