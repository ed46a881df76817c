// Stand-in for the Reflection library: sets a field of a target object and finds the current activity.
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.Field;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

public class Reflection {
    public Object Target;

    /** Sets a field declared in Target's class or a superclass; "java.lang.int" turns the value into an int. */
    public void SetField(String name, String value, String type) throws Exception {
        Field field = null;
        for (Class<?> c = Target.getClass(); c != null && field == null; c = c.getSuperclass()) {
            try {
                field = c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // Look in the superclass.
            }
        }
        if (field == null) {
            throw new NoSuchFieldException(name);
        }
        field.setAccessible(true);
        field.set(Target, type.equals("java.lang.int") ? (Object) Integer.parseInt(value) : value);
    }

    /** ba's activity, or for a process BA its current activity. */
    public Object GetActivity(BA ba) {
        return Msgbox.dialogContext(ba);
    }
}
