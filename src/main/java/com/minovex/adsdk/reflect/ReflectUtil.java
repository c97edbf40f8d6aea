/*
 * Calls methods by name through reflection, private and inherited ones included, and returns null
 * instead of throwing on bad arguments, a missing method or a failed call. Both invoke paths share
 * findMethod, which looks up a declared method with the exact parameter types and walks up the
 * superclass chain.
 */
package com.minovex.adsdk.reflect;

import java.lang.reflect.Method;
import java.util.Arrays;

public class ReflectUtil {

    /**
     * Returns null once the chain ends above Object without a match; interfaces are not searched,
     * and parameter types must match exactly rather than by assignability.
     */
    private static Method findMethod(Class<?> clazz, String methodName, Class<?>[] argc) {
        Method method = null;

        try {
            method = clazz.getDeclaredMethod(methodName, argc);
        } catch (NoSuchMethodException ignore) {
            Class<?> superClass = clazz.getSuperclass();
            if (superClass != null) {
                return findMethod(superClass, methodName, argc);
            }
        }

        return method;
    }

    public static <T> T invokeMethod(Object obj, String methodName, Class[] argc, Object[] argv) {
        Class<?> clazz;
        Method method;
        // Arrays of different lengths are rejected here rather than left to Method.invoke.
        if (obj == null || methodName == null || argc == null || argv == null || argc.length != argv.length) {
            return null;
        }

        try {
            clazz = obj.getClass();
            method = findMethod(clazz, methodName, argc);
            if (method != null) {
                // setAccessible lets private and protected methods be called; any exception,
                // including one thrown by the target method itself, ends in the null return below.
                method.setAccessible(true);
                T result;
                result = (T) method.invoke(obj, argv);
                return result;
            }
        } catch (Throwable throwable) {
            String message = "Invoke " + methodName + "(" + Arrays.toString(argc) + "" + obj + " error";
        }
        return null;
    }

    public static <T> T invokeStatic(Class<?> clazz, String methodName) {
        return invokeStaticWithArgs(clazz, methodName, new Class[]{}, new Object[]{});
    }

    public static <T> T invokeStaticWithArgs(Class<?> clazz, String methodName, Class[] argc, Object[] argv) {
        Method method;
        if (clazz == null || methodName == null || argc == null || argv == null || argc.length != argv.length) {
            return null;
        }

        try {
            method = findMethod(clazz, methodName, argc);
            if (method != null) {
                method.setAccessible(true);
                T result;
                // For a static method the receiver argument of invoke is ignored, so passing the
                // class object has no effect.
                result = (T) method.invoke(clazz, argv);
                return result;
            }
        } catch (Throwable throwable) {
            String message = "Invoke " + methodName + "(" + Arrays.toString(argc) + "" + clazz + " error";
        }
        return null;
    }
}
