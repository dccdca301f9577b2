// Stand-in for Forge's event bus (Forge is not served here): listeners by event type and priority.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {

    private record Listener(Class<?> type, EventPriority priority, boolean receiveCancelled,
            Consumer<Event> call) {
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        // This stub takes only a Class and its public static methods, and the cast throws for an
        // instance; Forge's register also accepts an object and binds its non-static subscriber
        // methods.
        for (Method m : ((Class<?>) target).getMethods()) {
            SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
            // Methods with the wrong parameter count are skipped silently here, whereas Forge
            // throws for a subscriber that does not take exactly one argument.
            if (s == null || !Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1) {
                continue;
            }
            listeners.add(new Listener(m.getParameterTypes()[0], s.priority(), s.receiveCanceled(), e -> {
                try {
                    m.invoke(null, e);
                } catch (InvocationTargetException x) {
                    throw x.getCause() instanceof RuntimeException r ? r : new RuntimeException(x.getCause());
                } catch (IllegalAccessException x) {
                    throw new IllegalStateException(x);
                }
            }));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == TypeResolver.Unknown.class) {
            throw new IllegalStateException("Cannot resolve the event type of " + consumer);
        }
        addListener(EventPriority.NORMAL, false, (Class<T>) type, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType,
            Consumer<T> consumer) {
        listeners.add(new Listener(eventType, priority, receiveCancelled, e -> ((Consumer<Event>) consumer).accept(e)));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> hit = new ArrayList<>();
        for (Listener l : listeners) {
            if (l.type().isInstance(event)) {
                hit.add(l);
            }
        }
        hit.sort(Comparator.comparing(Listener::priority));
        for (Listener l : hit) {
            if (l.receiveCancelled() || !event.isCanceled()) {
                l.call().accept(event);
            }
        }
        return event.isCanceled();
    }
}
