/*
 * Offers reflection and naming helpers for code that maps classes and constants to storage names.
 * The string helpers change the case of the first letter, and they turn camelCase into lower-case
 * words joined by a separator, which formatClassName uses for class names. Other helpers read
 * getter values into a map, read static String constants, find a generic superclass's first type
 * argument, and group static String constants by a name affix.
 */
package com.valsano.yny.comm.util;

import android.text.TextUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ClassUtil {

    /**
     * 将首字母小写
     */
    public static String firstCharLowerCase(String str) {
        // Null and empty input both return "", so callers never receive null.
        if (str == null || "".equals(str)) {
            return "";
        } else {
            // Only the first character is changed. For example, "UserName" becomes "userName".
            return str.substring(0, 1).toLowerCase(Locale.CHINESE) + str.substring(1);
        }
    }

    /**
     * 将首字母大写
     */
    public static String firstCharUpCase(String str) {
        if (str == null || "".equals(str)) {
            return "";
        } else {
            return str.substring(0, 1).toUpperCase(Locale.CHINESE) + str.substring(1);
        }
    }

    /**
     * 添加分割线
     */
    public static String addSplitLine(String str, String splitLine) {
        // Example with "_": "UserInfo" becomes "userInfo", then "user_Info", then "user_info". The
        // separator is used inside a replacement string, so a "$" or "\" in it carries special
        // meaning.
        return firstCharLowerCase(str).replaceAll("[A-Z]", splitLine + "$0").toLowerCase(Locale.CHINESE);
    }

    /**
     * 按照类名分割
     */
    public static String formatClassName(Class<?> dbClass) {
        return addSplitLine(dbClass.getSimpleName(), "_");
    }

    /**
     * Only the fields declared on annotationClass itself are scanned, and a value is collected for
     * each field that carries that same annotation.
     */
    public static <T extends Annotation> List<T> getFieldAnnotations(Class<T> annotationClass) {
        List<T> fields = new ArrayList<>();
        Field[] subjects = annotationClass.getDeclaredFields();
        for (int i = 0; i < subjects.length; i++) {
            if (subjects[i].isAnnotationPresent(annotationClass)) {
                fields.add(subjects[i].getAnnotation(annotationClass));
            }
        }
        return fields;
    }

    public static Map<String, Object> getFieldValues(Object object) {
        Map<String, Object> fieldMap = new HashMap<>();
        // Only methods declared by the object's own class are used, and every method taking no
        // arguments whose name starts with "get" is invoked. For example, getUserName is stored
        // under "userName".
        Method[] methods = object.getClass().getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().startsWith("get") && methods[i].getParameterTypes().length == 0) {
                try {
                    methods[i].setAccessible(true);
                    fieldMap.put(firstCharLowerCase(
                            methods[i].getName().replaceFirst("get", "")), methods[i].invoke(object));
                } catch (IllegalAccessException e) {
                    // Reflection failures are rethrown unchecked, so one failing getter aborts the
                    // whole map.
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return fieldMap;
    }

    public static String getStaticFiledValue(String fieldName, Class<?> dbClass) {
        try {
            // Since the field is static, the object passed to get is not used. A non-String value
            // causes a ClassCastException, and a null value returns "".
            Object value = dbClass.getDeclaredField(fieldName).get(dbClass);
            if (value != null) {
                return (String) value;
            } else {
                return "";
            }
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the first type argument of the class's generic superclass. For example, for class
     * UserDao extends BaseDao<User>, this gives User.class. A superclass that is not parameterized
     * causes a ClassCastException.
     */
    public static <T> Class<T> getTypeClass(Class<?> DaoClass) {
        ParameterizedType parameterizedType = (ParameterizedType) DaoClass.getGenericSuperclass();
        Type[] types = parameterizedType.getActualTypeArguments();
        return (Class) types[0];
    }

    /**
     * Only static String fields are grouped, and regex is matched as a plain prefix or suffix.
     * With regex "TABLE", the fields TABLE_USER and USER_TABLE both fall under the group "USER".
     */
    public static Map<String, Map<String, String>> groupFieldValues(Class<?> dbClass, String regex) {
        String group;
        Map<String, Map<String, String>> fieldMap = new HashMap<>();
        Field[] fields = dbClass.getDeclaredFields();
        for (Field field : fields) {
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != String.class) {
                continue;
            }
            String fieldName = field.getName();
            if (fieldName.startsWith(regex)) {
                // With no underscore, indexOf returns -1, so the whole field name becomes the
                // group.
                group = fieldName.substring(fieldName.indexOf("_") + 1);
            } else if (fieldName.endsWith(regex)) {
                // A suffix match with no underscore gives a null group, so the field is skipped.
                group = fieldName.indexOf("_") < 0 ? null : fieldName.substring(0, fieldName.indexOf("_"));
            } else {
                group = null;
            }
            if (!TextUtils.isEmpty(group)) {
                Map<String, String> map;
                if (!fieldMap.containsKey(group)) {
                    map = new HashMap<>();
                    fieldMap.put(group, map);
                } else {
                    map = fieldMap.get(group);
                }
                map.put(field.getName(), getStaticFiledValue(field.getName(), dbClass));
            }
        }
        return fieldMap;
    }

    /**
     * The string is split into words at each capital letter. For example, "userName" with "_"
     * gives ["user", "name"]. The second argument is used both as a literal separator and as a
     * split regex.
     */
    public static String[] splitByRegex2(String str, String regex) {
        return addSplitLine(str, regex).split(regex);
    }
}
