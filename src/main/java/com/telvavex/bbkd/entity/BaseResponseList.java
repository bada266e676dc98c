/*
 * Generic response wrapper whose list element type is chosen at runtime. type builds a
 * ParameterizedType for BaseResponseList of clazz, and fromJson and toJson hand it to Gson so the
 * entries of data are read and written as clazz. getMsg returns msg URL-decoded.
 */
package com.telvavex.bbkd.entity;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.List;

public class BaseResponseList<T> implements Serializable {


    public int code;
    public int status = 0;
    /**
     * getMsg reads only msg; message has a setter here but no getter.
     */
    public String message;
    public String msg;
    public List<T> data;


    /**
     * Without this parameterized type, Gson would fill data with generic maps; with it, each
     * element is built as clazz.
     */
    public static BaseResponseList fromJson(String json, Class clazz) {
        Type type = type(BaseResponseList.class, clazz);
        return new Gson().fromJson(json,type);
    }

    public static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            // No owner type, since BaseResponseList is a top-level class.
            public Type getOwnerType() {
                return null;
            }
        };
    }
    public int getCode() {
        return code;
    }

    public List<T> getData() {
        return data;
    }

    public String getMsg() {
        return decodeMsg(this.msg);
    }

    /** What getMsg answers for a raw msg; BaseResponse's getMsg too. */
    static String decodeMsg(String raw) {
        // Null or empty input gives "", and "a%20b+c" decodes to "a b c". UTF-8 is always
        // supported, so the catch is not reached. A malformed escape such as "%zz" throws
        // IllegalArgumentException, which is not caught.
        String msg = "";
        try {
            if (!TextUtils.isEmpty(raw)) {
                msg = URLDecoder.decode(raw, "UTF-8");
            } else {
                msg = "";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
    /**
     * Uses the same runtime type as fromJson, so the entries are written with clazz's fields.
     */
    public String toJson(Class<T> clazz) {
        Type type = type(BaseResponseList.class, clazz);
        return new Gson().toJson(this,type);
    }

}
