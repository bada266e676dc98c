package com.telvavex.bbkd.entity;

/**
 * Error reply for the H5 page, sent as the URL-encoded JSON {"code":..,"msg":..} in errorJson.
 */
public class H5BaseResponse {
    public String code;
    public String msg;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
