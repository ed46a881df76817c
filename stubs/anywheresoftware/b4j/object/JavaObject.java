// Stand-in for the B4A runtime's JavaObject: reaches Java classes, objects and their members by reflection.
package anywheresoftware.b4j.object;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/**
 * Wraps either a Class or an instance and reaches its constructors, methods and fields by
 * reflection, searching declared members up the superclass chain. When a Class is held, calls and
 * field access pass null as the target. Overloads are chosen by taking the first member whose
 * parameter count and types fit. Boxed values match primitive parameters, and null matches only
 * reference parameters.
 */
public class JavaObject extends AbsObjectWrapper<Object> {
    /** Holds the class; a nested class may be named with dots ("android.view.WindowManager.LayoutParams"). */
    public void InitializeStatic(String className) throws ClassNotFoundException {
        setObject(classFor(className));
    }

    public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        for (Constructor<?> c : classFor(className).getConstructors()) {
            if (fits(c.getParameterTypes(), a)) {
                setObject(c.newInstance(a));
                return this;
            }
        }
        throw new NoSuchMethodException(className + ".<init>");
    }

    /** ba's current activity where there is one, else its context. */
    public void InitializeContext(BA ba) {
        WeakReference<BA> activityBA = ba.sharedProcessBA.activityBA;
        BA current = activityBA == null ? null : activityBA.get();
        setObject(current != null ? current.activity : ba.context);
    }

    /** Runs a static method when a class is held, else the object's method. */
    public Object RunMethod(String name, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        for (Class<?> c = heldClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && fits(m.getParameterTypes(), a)) {
                    m.setAccessible(true);
                    try {
                        return m.invoke(getObject() instanceof Class ? null : getObject(), a);
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                    }
                }
            }
        }
        throw new NoSuchMethodException(heldClass().getName() + "." + name);
    }

    public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
        JavaObject result = new JavaObject();
        result.setObject(RunMethod(name, args));
        return result;
    }

    public Object GetField(String name) throws Exception {
        return field(name).get(getObject() instanceof Class ? null : getObject());
    }

    public void SetField(String name, Object value) throws Exception {
        field(name).set(getObject() instanceof Class ? null : getObject(), value);
    }

    /** An object of the interface whose every call raises <prefix>_event(methodName, args) on ba. */
    public Object CreateEvent(final BA ba, String interfaceName, String eventPrefix, final Object defaultValue)
            throws ClassNotFoundException {
        final Class<?> type = classFor(interfaceName);
        final String event = eventPrefix + "_event";
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return type.getName() + " event " + event;
                }
            }
            Object result = ba.raiseEvent(proxy, event, method.getName(), args == null ? new Object[0] : args);
            return result != null ? result : defaultValue;
        });
    }

    private Class<?> heldClass() {
        return getObject() instanceof Class ? (Class<?>) getObject() : getObject().getClass();
    }

    private Field field(String name) throws NoSuchFieldException {
        for (Class<?> c = heldClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(heldClass().getName() + "." + name);
    }

    /**
     * Each failed lookup turns the last remaining dot into $ and tries again. For example, "a.B.C"
     * tries a.B.C, then a.B$C, then a$B$C.
     */
    private static Class<?> classFor(String name) throws ClassNotFoundException {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            int dot = name.lastIndexOf('.');
            if (dot < 0) {
                throw e;
            }
            return classFor(name.substring(0, dot) + "$" + name.substring(dot + 1));
        }
    }

    /** Whether the arguments fit the parameters; boxed numbers and booleans fit primitive ones. */
    private static boolean fits(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            Class<?> p = params[i].isPrimitive() ? boxed(params[i]) : params[i];
            if (args[i] == null ? params[i].isPrimitive() : !p.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> boxed(Class<?> primitive) {
        return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(primitive, 1), 0).getClass();
    }
}
