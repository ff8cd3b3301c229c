package com.dorlera.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Class helpers.
 */
public final class ClassUtil {

    private ClassUtil() {
    }

    /**
     * Returns the wrapper class of a primitive type, or <code>type</code> itself for any other
     * class.
     */
    public static Class primitiveToWrapperClass(final Class type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        if (type == byte.class) {
            return Byte.class;
        }
        if (type == char.class) {
            return Character.class;
        }
        return Void.class;
    }

    /**
     * Creates an instance of <code>type</code> (of its wrapper class for a primitive type) through
     * its constructor that takes one String.
     *
     * @throws IllegalArgumentException if the class has no such constructor or it fails
     */
    public static Object makeInstance(final Class type, final String value) {
        final Class wrapper = primitiveToWrapperClass(type);
        try {
            if (wrapper == Character.class) {
                Validator.isEqual("value length", 1, value.length());
                return Character.valueOf(value.charAt(0));
            }
            final Constructor constructor = wrapper.getConstructor(String.class);
            return constructor.newInstance(value);
        } catch (final InvocationTargetException ex) {
            throw new IllegalArgumentException("Cannot make a " + wrapper.getName() + " of '" + value + "'",
                    ex.getCause());
        } catch (final ReflectiveOperationException ex) {
            throw new IllegalArgumentException("Cannot make a " + wrapper.getName() + " of '" + value + "'", ex);
        }
    }
}
