// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.client.eventbus;

import gg.squire.client.util.Log;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

// Dispatches an event to the @Subscribe methods (any visibility, one parameter) whose
// parameter type accepts it, higher priority first, then in registration order.
public class EventBus {
    private static final class Subscriber {
        final Object target;
        final Method method;
        final float priority;

        Subscriber(Object target, Method method, float priority) {
            this.target = target;
            this.method = method;
            this.priority = priority;
        }
    }

    private final List<Subscriber> subscribers = new ArrayList<>();

    public synchronized void register(Object target) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscribe s = m.getAnnotation(Subscribe.class);
                if (s == null || m.getParameterCount() != 1 || m.isBridge()) {
                    continue;
                }
                if (subscribers.stream().anyMatch(x -> x.target == target && x.method.getName().equals(m.getName())
                        && x.method.getParameterTypes()[0] == m.getParameterTypes()[0])) {
                    continue; // overridden in a subclass: registered once
                }
                m.setAccessible(true);
                subscribers.add(new Subscriber(target, m, s.priority()));
            }
        }
        subscribers.sort(Comparator.comparingDouble((Subscriber x) -> -x.priority));
    }

    public synchronized void unregister(Object target) {
        subscribers.removeIf(x -> x.target == target);
    }

    public void post(Object event) {
        List<Subscriber> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(subscribers);
        }
        for (Subscriber s : snapshot) {
            // Any subscriber whose parameter type accepts the event is called, supertypes
            // included, unlike RuneLite's bus, which calls only the subscribers declared with the
            // event's exact class.
            if (!s.method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                s.method.invoke(s.target, event);
            } catch (InvocationTargetException e) {
                Log.error("Subscriber " + s.method.getDeclaringClass().getSimpleName() + "." + s.method.getName() + " failed: " + e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
