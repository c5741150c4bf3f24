/*
 * Copies objects by serializing them to a JSON string with fastjson, then parsing that string back
 * into the requested type.
 */
package com.syvira.auth.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JSONUtils {

    public static <T> List<T> deepCopyArray(List<T> object, Class<T> clz){
        String jsonString = JSON.toJSONString(object);
        return JSON.parseArray(jsonString, clz);
    }

    /**
     * The target class may differ from the source's class; values carry over by matching JSON
     * property names.
     */
    public static <T> T copyToObject(Object form, Class<T> to){
        String jsonString = JSON.toJSONString(form);
        return JSON.parseObject(jsonString, to);
    }
}
