/*
 * Mutable wrapper over an ArrayMap of request parameters, filled by chained addParams calls.
 * getParams returns the live map, not a copy, so later additions show through it.
 */
package com.mirovel.fscloud.net;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * 访问服务器的请求参数封装类
 *
 */
public class Params {

    protected ArrayMap<String,Object> params;

    public Params(){
        params=new ArrayMap<>();
    }

    /**
     * The raw map is stored by reference, not copied. A null argument is replaced with an empty
     * map, so params is never null.
     */
    public Params(ArrayMap map){
        this.params=map;
        if (params==null){
            params=new ArrayMap<>();
        }
    }

    public ArrayMap<String,Object> getParams(){
        return params;
    }

    public Params addParams(String key,Object value){
        params.put(key,value);
        return this;
    }

    public Params addParamsAll(Map<String,Object> values){
        params.putAll(values);
        return this;
    }
}
