/*
 * Copies JavaBean properties from one object to another by reflection, through getters and
 * setters. Field collection walks the source's class chain up to, but not including, Object, and
 * records each declared field with the class that declares it. For every field, a getter name and
 * a setter name are built from the field name. The getter is looked up on the declaring class
 * only, while the setter is searched from the target's class upward. Failures are printed and
 * skipped one field at a time, so a partial copy still completes.
 */
package com.valsano.yny.comm.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * JavaBean拷贝
 */
public class BeanCopyUtils {

    /**
     * Holds one field, the class that declares it, and the setter found for it on the target. The
     * setter is null until one is found.
     */
    public static class FieldInfo {
        private Field field;
        private Method method;
        private Class<?> sourceClass;

        public FieldInfo(Class<?> sourceClass, Field field) {
            this.field = field;
            this.sourceClass = sourceClass;
        }

        public Field getField() {
            return field;
        }

        public Method getMethod() {
            return method;
        }

        public Class<?> getSourceClass() {
            return sourceClass;
        }

        public void setField(Field field) {
            this.field = field;
        }

        public void setMethod(Method method) {
            this.method = method;
        }

        public void setSourceClass(Class<?> sourceClass) {
            this.sourceClass = sourceClass;
        }
    }

    /**
     * 拷贝JavaBean属性
     */
    public static <T> void copyProperties(T source, T target) {
        // Each field is copied on its own, so one failing field does not stop the rest.
        List<FieldInfo> fileds = getFields(source);
        for (int i = 0; i < fileds.size(); i++) {
            FieldInfo fieldInfo = fileds.get(i);
            try {
                invoke(source, target, fieldInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The runtime class of the source decides which fields are copied, even when T is a supertype.
     */
    private static <T> List<FieldInfo> getFields(T t) {
        List<FieldInfo> list = new ArrayList<FieldInfo>();
        Class<?> tempClass = t.getClass();
        loopSuper(tempClass, list);
        return list;
    }

    /**
     * Looks for an exact signature match first on clazz, then on each superclass, stopping before
     * Object. The first match is stored on fieldInfo, and nothing is stored when no match exists.
     */
    private static void getSetMathod(FieldInfo fieldInfo, Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        Method method = null;
        try {
            method = clazz.getDeclaredMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
        } catch (SecurityException e) {
        }
        if (method == null) {
            if (!clazz.getSuperclass().equals(Object.class)) {
                getSetMathod(fieldInfo, clazz.getSuperclass(), methodName, parameterTypes);
            }
        } else {
            fieldInfo.setMethod(method);
        }
    }

    private static <T> void invoke(T source, T target, FieldInfo fieldInfo) {
        Field field = fieldInfo.getField();
        String name = field.getName();
        String classType = field.getType().getName();
        // For example, a field named "userName" gives getUserName and setUserName. A primitive
        // boolean field "active" gives isActive, but a Boolean object field still gives getActive.
        String getMethodName = "boolean".equals(classType) ? "is" + (name.substring(0, 1).toUpperCase(Locale.CHINESE) + name.substring(1))
                : "get" + (name.substring(0, 1).toUpperCase(Locale.CHINESE) + name.substring(1));
        String setMethodName = "set" + (name.substring(0, 1).toUpperCase(Locale.CHINESE) + name.substring(1));
        try {
            // getDeclaredMethod finds only methods declared on the field's own class, so a getter
            // that is only inherited is not found here.
            Method getMethod = fieldInfo.getSourceClass().getDeclaredMethod(getMethodName);
            Object value = getMethod.invoke(source);
            // The setter must take exactly the field's declared type.
            getSetMathod(fieldInfo, target.getClass(), setMethodName, field.getType());
            if (fieldInfo.getMethod() != null) {
                Method method = fieldInfo.getMethod();
                method.invoke(target, value);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every declared field is added, static ones included, and subclass fields come before
     * superclass fields.
     */
    private static void loopSuper(Class<?> clazz, List<FieldInfo> list) {
        Field[] field = clazz.getDeclaredFields();
        for (Field d : field) {
            list.add(new FieldInfo(clazz, d));
        }
        Class<?> superClass = clazz.getSuperclass();
        if (!superClass.equals(Object.class)) {
            loopSuper(superClass, list);
        }
    }

}
