// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.client.config;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Config values by "group.key"; getConfig answers each interface method from them,
// else from the interface's default method.
public class ConfigManager {
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    /**
     * Stores the value unchanged, unlike RuneLite, which stores its string form, so here a
     * non-string value reaches getConfig without conversion.
     */
    public void setConfiguration(String group, String key, Object value) {
        values.put(group + "." + key, value);
    }

    /**
     * Returns the stored object as it is, where RuneLite's two-argument form returns a String.
     */
    public Object getConfiguration(String group, String key) {
        return values.get(group + "." + key);
    }

    public void unsetConfiguration(String group, String key) {
        values.remove(group + "." + key);
    }

    @SuppressWarnings("unchecked")
    public <T extends Config> T getConfig(Class<T> type) {
        ConfigGroup group = type.getAnnotation(ConfigGroup.class);
        if (group == null) {
            throw new IllegalArgumentException(type + " has no @ConfigGroup");
        }
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return type.getSimpleName() + values;
                }
            }
            ConfigItem item = method.getAnnotation(ConfigItem.class);
            String key = item != null ? item.keyName() : method.getName();
            Object value = values.get(group.value() + "." + key);
            if (value != null) {
                return convert(value, method.getReturnType());
            }
            if (method.isDefault()) {
                return MethodHandles.privateLookupIn(type, MethodHandles.lookup())
                        .unreflectSpecial(method, type).bindTo(proxy).invokeWithArguments(args == null ? new Object[0] : args);
            }
            return defaultValue(method);
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object value, Class<?> type) {
        if (!(value instanceof String) || type == String.class || type == Object.class) {
            return value;
        }
        String s = ((String) value).trim();
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(s);
        }
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(s);
        }
        if (type == long.class || type == Long.class) {
            return Long.parseLong(s);
        }
        if (type == double.class || type == Double.class) {
            return Double.parseDouble(s);
        }
        if (type.isEnum()) {
            return Enum.valueOf((Class<Enum>) type, s);
        }
        if (type == Selection.class) {
            return new Selection(value);
        }
        throw new IllegalArgumentException("Cannot convert \"" + s + "\" to " + type.getSimpleName());
    }

    private static Object defaultValue(Method method) {
        Class<?> t = method.getReturnType();
        if (t == boolean.class) {
            return false;
        }
        if (t == int.class || t == long.class || t == double.class) {
            return convert("0", t);
        }
        return null;
    }
}
