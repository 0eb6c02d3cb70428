/*
 * Acts as a registry for the whole process, keyed by class name plus "#name" for named entries;
 * every public lookup goes through one synchronized get. A lookup takes a bound or already created
 * instance first, then a class from IMPLEMENTATIONS, then the type itself when the key has no
 * name. A created instance is stored before its fields are injected, so a field that points back
 * to its own type resolves to the same object.
 */
package im.getsocial.sdk.internal.callbacks.injection;

import im.getsocial.sdk.actions.ActionListener;
import im.getsocial.sdk.actions.handler.ActionHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one instance per type, or per name. An instance that is not bound is created on first
 * use: through its constructor marked Inject, whose parameters are injected in turn, or else through
 * its no-argument constructor; then its fields are injected. A named instance, an interface or an
 * abstract class is created from the class given for it in IMPLEMENTATIONS, or else must be bound.
 */
public final class Injector {
    /**
     * Shared by the whole process and guarded by the class lock through the synchronized bind and
     * get.
     */
    private static final Map<String, Object> instances = new HashMap<>();
    private static final Map<String, Class<?>> IMPLEMENTATIONS = new HashMap<>();

    static {
        // Lets a field of type ActionListener named core_action_listener be created as an
        // ActionHandler without an explicit bind.
        IMPLEMENTATIONS.put(key(ActionListener.class, "core_action_listener"), ActionHandler.class);
    }

    private Injector() {
    }

    public static <T> void bind(Class<T> type, T instance) {
        // Binds under the plain type key and replaces any instance already stored there.
        bind(type, null, instance);
    }

    public static synchronized <T> void bind(Class<T> type, String name, T instance) {
        // A later bind under the same key replaces the earlier instance, including one that was
        // created on demand.
        instances.put(key(type, name), instance);
    }

    public static <T> T get(Class<T> type) {
        // A lookup that may not return null: it throws IllegalStateException when nothing can be
        // bound or created, and the cast checks the stored object against the type.
        return type.cast(get(type, null, false));
    }

    /** Fills the fields marked Inject or Dependency of the target and of its superclasses. */
    public static void inject(Object target) {
        // Walks up to but not including Object, so fields declared in superclasses are filled as
        // well, with subclass fields first.
        for (Class<?> type = target.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!field.isAnnotationPresent(Inject.class) && !field.isAnnotationPresent(Dependency.class)) {
                    continue;
                }
                Named named = field.getAnnotation(Named.class);
                // A Named field looks up the type#name key, for example
                // ActionListener#core_action_listener; Nullable turns a missing binding into null
                // instead of an exception.
                Object value = get(field.getType(), named == null ? null : named.name(), field.isAnnotationPresent(Nullable.class));
                try {
                    // Needed for the private and package-private fields that the use cases
                    // declare.
                    field.setAccessible(true);
                    field.set(target, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Can not inject " + field, e);
                }
            }
        }
    }

    private static synchronized Object get(Class<?> type, String name, boolean nullable) {
        String key = key(type, name);
        // containsKey is used instead of a null check, so a value bound as null is returned as
        // null and is not created.
        if (instances.containsKey(key)) {
            return instances.get(key);
        }
        // A named key without an IMPLEMENTATIONS entry has no class to create, so unless it is
        // bound it falls through to the error.
        Class<?> implementation = IMPLEMENTATIONS.containsKey(key) ? IMPLEMENTATIONS.get(key) : name == null ? type : null;
        // Interfaces and abstract classes cannot be instantiated, so they need a binding or an
        // IMPLEMENTATIONS entry.
        if (implementation == null || implementation.isInterface() || Modifier.isAbstract(implementation.getModifiers())) {
            if (nullable) {
                return null;
            }
            throw new IllegalStateException("Nothing is bound for " + key);
        }
        Object instance = create(implementation);
        // Stored before inject so that a field referring back to this type gets this same instance
        // instead of recursing.
        instances.put(key, instance);
        // Fields are filled only after the constructor has run, so a constructor cannot use its
        // own injected fields.
        inject(instance);
        return instance;
    }

    private static Object create(Class<?> type) {
        try {
            Constructor<?> constructor = null;
            // When several constructors carry Inject, the last one seen wins, and
            // getDeclaredConstructors gives them in no set order.
            for (Constructor<?> candidate : type.getDeclaredConstructors()) {
                if (candidate.isAnnotationPresent(Inject.class)) {
                    constructor = candidate;
                }
            }
            if (constructor == null) {
                // Throws NoSuchMethodException, which is wrapped below, when the class has neither
                // an Inject constructor nor a no-argument one.
                constructor = type.getDeclaredConstructor();
            }
            Class<?>[] parameterTypes = constructor.getParameterTypes();
            Object[] arguments = new Object[parameterTypes.length];
            for (int i = 0; i < arguments.length; i++) {
                // Constructor parameters are never optional and never named: each one resolves by
                // its plain type and throws if it is not available.
                arguments[i] = get(parameterTypes[i], null, false);
            }
            // Allows private constructors to be used.
            constructor.setAccessible(true);
            return constructor.newInstance(arguments);
        } catch (ReflectiveOperationException e) {
            // Reflection failures, including an exception thrown by the constructor itself, come
            // out as IllegalStateException.
            throw new IllegalStateException("Can not create " + type.getName(), e);
        }
    }

    private static String key(Class<?> type, String name) {
        // For example, ActionListener with the name "core_action_listener" gives
        // "im.getsocial.sdk.actions.ActionListener#core_action_listener".
        return name == null ? type.getName() : type.getName() + "#" + name;
    }
}
