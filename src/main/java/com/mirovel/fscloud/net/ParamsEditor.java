/*
 * Collects request parameters into an ArrayMap that is created lazily on the first put, along with
 * a StringBuffer of their values. getEncryptedParams adds an access entry, keyed "token" by
 * default, and returns that same map. The put methods are synchronized, but getEncryptedParams and
 * release are not. release drops both map and buffer, so the next put starts a fresh set.
 */
package com.mirovel.fscloud.net;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ParamsEditor {
    private ArrayMap<String,Object> map;
    private StringBuffer sb;

    public synchronized ParamsEditor put(String key, Object value) {
        // Map and buffer are created together, so sb is non-null whenever map is.
        if (map==null){
            map=new ArrayMap<>();
            sb=new StringBuffer();
        }
        map.put(key,value);
        sb.append(value);
        return this;
    }

    /**
     * The strings are joined with commas: put("ids", "1", "2", "3") stores "1,2,3". This replaces
     * sb, discarding text gathered by earlier puts. A null or empty varargs array leaves the map
     * unchanged.
     */
    public synchronized ParamsEditor put(String key, String... value) {
        if (map==null){
            map = new ArrayMap<>();
            sb=new StringBuffer();
        }
        if (value!=null&&value.length>0){
            sb=new StringBuffer(value[0]);
            for (int i=1;i<value.length;i++){
                sb.append(","+value[i]);
            }
            map.put(key,sb.toString());
        }

        return this;
    }

    /**
     * The array is stored as its JSON text, and a null or empty array is skipped. With filedName,
     * every element must be a JsonObject. Without it, every element must be readable by
     * getAsString.
     */
    public synchronized ParamsEditor put(String key, JsonArray json,String filedName) {
        if (map==null){
            map=new ArrayMap<>();
            sb=new StringBuffer();
        }
        if (json!=null&&json.size()>0){
            map.put(key,json.toString());
            if (!TextUtils.isEmpty(filedName)){
                for (int i=0;i<json.size();i++){
                    JsonObject obj = json.get(i).getAsJsonObject();
                    sb.append(obj.get(filedName));
                }
            }else {
                for (int i=0;i<json.size();i++){
                    sb.append(json.get(i).getAsString());
                }
            }

        }



        return this;
    }
    /**
     * 按键名排序拼接参数值，并加入会话参数
     * @return 参数map
     */
    public ArrayMap<String,Object> getEncryptedParams(String accessKey, String accessValue) {
        // This runs only when both access strings are non-empty and a put has happened. Otherwise
        // the map is returned untouched, and it is null if nothing was put. The access entry is
        // added after sorting, into the same map, so a second call overwrites that key.
        if (!TextUtils.isEmpty(accessValue)&&!TextUtils.isEmpty(accessKey)&&map!=null){

            List<String> strings= new ArrayList<>();
            for (int i=0;i<map.size();i++){
                strings.add(map.keyAt(i));
            }
            // Keys are sorted by natural String order: "b", "a", "c" becomes "a", "b", "c".
            Collections.sort(strings, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
            sb=new StringBuffer();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i=0;i<strings.size();i++){
                sb.append(map.get(strings.get(i)));
                stringBuffer.append(strings.get(i)+"  ");
            }
            //排序后都放到字符串里面去了。sb

            map.put(accessKey,accessValue);

        }

        // Returns the internal map, not a copy; release later sets only this object's field to
        // null.
        return map;
    }

    public String encryptParams(String strS) {
        return strS;
    }
    /**
     * Uses "token" as the key for the access value.
     */
    public ArrayMap<String,Object> getEncryptedParams(String accessValue) {
        return getEncryptedParams("token",accessValue);
    }

    public void release(){
        map=null;
        sb=null;
    }
}
