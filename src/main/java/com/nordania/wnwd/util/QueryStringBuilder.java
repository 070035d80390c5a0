/*
 * Turns any object into a name=value query string by calling each of its public methods whose name
 * starts with "get", except getClass, and joining the pairs with "&". Null results are skipped,
 * object arrays are joined with commas, and no value is URL-encoded. Pair order follows
 * Class.getMethods, which guarantees no particular order.
 */
package com.nordania.wnwd.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class QueryStringBuilder {
    public static String toQueryString(Object obj) {
        StringBuffer queryString = new StringBuffer();
        Method[] methods = obj.getClass().getMethods();
        try {
            for (Method method : methods) {
                String methodName = method.getName();
                if (methodName.startsWith("get") && !"getClass".equals(methodName)) {
                    // Invoked with no arguments; a getter that takes parameters throws
                    // IllegalArgumentException, which ends the whole loop, and the pairs built so
                    // far are returned.
                    Object value = method.invoke(obj);
                    String data = "";
                    if (value != null) {
                        // Only object arrays are joined; a primitive array is not an Object[] and
                        // goes through toString instead.
                        if (value instanceof Object[]) {
                            Object[] arrays = (Object[]) value;
                            if (arrays == null || arrays.length == 0)
                                continue;
                            for (Object str : arrays) {
                                data += ("," + str.toString());
                            }
                            if (data != null && !data.isEmpty())
                                data = data.substring(1);
                        } else {
                            data = value.toString();
                        }
                        queryString.append("&");
                        // Drops "get" and lowercases the next letter, so getUserName becomes
                        // userName.
                        queryString.append(methodName.substring(3, 4).toLowerCase() + methodName.substring(4));
                        queryString.append("=");
                        queryString.append(data);
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Removes the leading "&"; if no getter produced a value, the result is an empty string.
        if (queryString.length() != 0)
            return queryString.substring(1);
        return queryString.toString();
    }

}
