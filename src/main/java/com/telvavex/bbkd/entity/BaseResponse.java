package com.telvavex.bbkd.entity;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Response wrapper whose data is one JSON object; the single-object twin of BaseResponseList.
 */
public class BaseResponse<T> implements Serializable {

    public int code;
    public int status = 0;
    public String message;
    public String msg;
    public T data;

    /**
     * Parses as BaseResponse<clazz>, so data comes back as clazz instead of a map.
     */
    public static BaseResponse fromJson(String json, Class clazz) {
        return new Gson().fromJson(json, BaseResponseList.type(BaseResponse.class, clazz));
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    /**
     * msg URL-decoded as UTF-8, "" for null or empty.
     */
    public String getMsg() {
        return BaseResponseList.decodeMsg(msg);
    }
}
