// Plain stand-in of net.minecraftforge.eventbus.EventBus, written from the mod's calls.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The event bus. Listeners run by priority, then in the order they were added; a cancelled event
 * skips listeners that do not receive cancelled events. A listener for a type also gets its subtypes.
 *
 * <p>A lambda or method reference given to {@code addListener(Consumer)} carries no event type at
 * run time. Such a listener is called with every event; when the call fails at once with a
 * ClassCastException saying the posted event's own class cannot be cast (thrown by the lambda's
 * cast of its argument, before any of the listener's code), the listener is for another type: the
 * bus remembers that for this event class and skips it from then on. Any other exception propagates.
 */
public class EventBus implements IEventBus {
    private static final class Listener {
        final EventPriority priority;
        final boolean receiveCanceled;
        final Class<?> type; // null: not known until posts show it
        final Consumer<Event> call;
        final long order;
        final Set<Class<?>> notFor = ConcurrentHashMap.newKeySet();

        Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> call, long order) {
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.type = type;
            this.call = call;
            this.order = order;
        }
    }

    private static final Comparator<Listener> ORDER =
            Comparator.<Listener, Integer>comparing(l -> l.priority.ordinal()).thenComparingLong(l -> l.order);

    private final List<Listener> listeners = new ArrayList<>();
    private long added;

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> owner = isClass ? (Class<?>) target : target.getClass();
        int found = 0;
        for (Class<?> c = owner; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass) continue;
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                    throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take exactly one Event");
                }
                m.setAccessible(true);
                Object receiver = isClass ? null : target;
                add(sub.priority(), sub.receiveCanceled(), params[0], event -> invoke(m, receiver, event));
                found++;
            }
        }
        if (found == 0) {
            throw new IllegalArgumentException(owner.getName() + " has no " + (isClass ? "static" : "non-static")
                    + " @SubscribeEvent methods to register");
        }
    }

    private static void invoke(Method m, Object receiver, Event event) {
        try {
            m.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) throw r;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        // Forge works out a lambda's event type when it is added; this cannot, so the listener
        // stays untyped and is tried with every event.
        addTyped(priority, false, declaredType(consumer), consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType,
            Consumer<T> consumer) {
        addTyped(priority, receiveCanceled, eventType, consumer);
    }

    @SuppressWarnings("unchecked")
    private void addTyped(EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<?> consumer) {
        add(priority, receiveCanceled, type, (Consumer<Event>) consumer);
    }

    private synchronized void add(EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> call) {
        listeners.add(new Listener(priority, receiveCanceled, type, call, added++));
        listeners.sort(ORDER);
    }

    /** The event type of a Consumer written as a class (e.g. {@code implements Consumer<FooEvent>}); null for lambdas. */
    private static Class<?> declaredType(Consumer<?> consumer) {
        for (Class<?> c = consumer.getClass(); c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType p && p.getRawType() == Consumer.class
                        && p.getActualTypeArguments()[0] instanceof Class<?> arg) {
                    return arg;
                }
            }
        }
        return null;
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = List.copyOf(listeners);
        }
        Class<?> eventClass = event.getClass();
        for (Listener l : snapshot) {
            if (event.isCanceled() && !l.receiveCanceled) continue;
            if (l.type != null) {
                if (l.type.isInstance(event)) l.call.accept(event);
                continue;
            }
            if (l.notFor.contains(eventClass)) continue;
            try {
                l.call.accept(event);
            } catch (ClassCastException e) {
                // A listener exception passing this test is swallowed and the listener skipped for
                // that class; Forge rethrows every listener exception.
                if (!isArgumentCast(e, eventClass)) throw e;
                l.notFor.add(eventClass);
            }
        }
        return event.isCanceled();
    }

    /** True when the cast that failed is the lambda's own cast of the posted event, not code inside the listener. */
    private static boolean isArgumentCast(ClassCastException e, Class<?> eventClass) {
        String message = e.getMessage();
        if (message == null || !message.startsWith("class " + eventClass.getName() + " cannot be cast")) return false;
        StackTraceElement[] trace = e.getStackTrace();
        if (trace.length == 0) return false;
        // The lambda's frame is hidden by default, so the top frame is this bus; with hidden frames shown it is the lambda.
        String top = trace[0].getClassName();
        return top.equals(EventBus.class.getName()) || top.contains("$$Lambda");
    }
}
