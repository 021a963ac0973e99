/*
 * Reads a field by name through reflection, searching the object's class and then each superclass
 * up to Object.
 */
package best.phone.cleaner.boost.utils;

import android.util.Log;

import java.lang.reflect.Field;

public class ReflectUtils {
    /**
     * Each failed lookup or setAccessible call is logged and retried on the superclass; reaching
     * Object without a match returns null.
     */
    private static Field findField(Class clazz, String propertyName) {
        Field field = null;
        try {
            field = clazz.getDeclaredField(propertyName);
            field.setAccessible(true);
        } catch (Exception e) {
            Log.e(ReflectUtils.class.getSimpleName(), e.toString());
            if (!clazz.equals(Object.class)) {
                field = findField(clazz.getSuperclass(), propertyName);
            }
        }
        return field;
    }

    /**
     * Returns null for a null object, a missing field or a failed read, which cannot be told apart
     * from a field that holds null.
     */
    public static Object getFieldValue(Object obj, String propertyName) {
        Object value = null;
        if (obj != null) {
            Class clazz = obj.getClass();
            Field field = findField(clazz, propertyName);
            if (field != null) {
                try {
                    value = field.get(obj);
                } catch (Exception e){
                    Log.e(ReflectUtils.class.getSimpleName(), e.toString());
                }
            }
        }
        return value;
    }
}
