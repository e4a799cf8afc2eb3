package apputils.library.stateable;

import android.os.Bundle;
import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Saves and restores the {@link StateVariable} fields of an object, private ones and those of its
 * superclasses included. Each field is stored under "ClassName.fieldName".
 */
public class StateUtil {

    private static final String TAG = "StateUtil";

    private static boolean isDebug = false;
    private static String logTagPrefix = "";
    private static int logTagRightPadding = 1;

    /**
     * Same arguments as Logger.setDebug: logging on or off, a tag prefix and the tag's minimum
     * width.
     */
    public static void setDebug(boolean isDebug, String debugTagPrefix, int debugTagRightPadding) {
        StateUtil.isDebug = isDebug;
        // The underscore separates the prefix from the tag, e.g. prefix "x" gives "x_StateUtil".
        logTagPrefix = debugTagPrefix + "_";
        logTagRightPadding = debugTagRightPadding;
    }

    public static void saveState(Object object, Bundle outState) {
        // Stops before Object. The class name in the key keeps apart same-named fields of a class
        // and its superclass.
        for (Class<?> type = object.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Static fields are shared by every instance and are not part of one object's
                // state.
                if (!field.isAnnotationPresent(StateVariable.class) || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    // Needed to read private fields and fields of superclasses.
                    field.setAccessible(true);
                    Object value = field.get(object);
                    // A value that is not Serializable fails this cast with ClassCastException. A
                    // null value is stored as null.
                    outState.putSerializable(key(type, field), (Serializable) value);
                    log("Saved " + key(type, field) + " = " + value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot read state variable " + key(type, field), e);
                }
            }
        }
    }

    /**
     * Only keys present in the bundle are restored; a stored null is kept as null, except for a
     * primitive field, which keeps its value.
     */
    public static void restoreState(Object object, Bundle savedState) {
        for (Class<?> type = object.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!field.isAnnotationPresent(StateVariable.class) || Modifier.isStatic(field.getModifiers())
                        || !savedState.containsKey(key(type, field))) {
                    continue;
                }
                Object value = savedState.getSerializable(key(type, field));
                // Setting null on a primitive field would throw, so its current value stays.
                if (value == null && field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(object, value);
                    log("Restored " + key(type, field) + " = " + value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot write state variable " + key(type, field), e);
                }
            }
        }
    }

    private static String key(Class<?> type, Field field) {
        return type.getName() + "." + field.getName();
    }

    private static void log(String message) {
        if (isDebug) {
            // Left-justifies the tag to at least logTagRightPadding characters, e.g. "x_StateUtil"
            // (11) at width 16 gets 5 trailing spaces.
            Log.d(String.format("%1$-" + logTagRightPadding + "s", logTagPrefix + TAG), message);
        }
    }
}
