// Stand-in for Forge's event bus: handlers by event type, called when an event is posted.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public interface IEventBus {
    /** Registers a class's static @SubscribeEvent methods. */
    void register(Object target);

    <T> void addListener(Class<T> type, Consumer<T> listener);

    /** Calls every handler whose parameter type the event is an instance of. */
    boolean post(Object event);

    static IEventBus create() {
        return new IEventBus() {
            private final List<Listener<?>> listeners = new ArrayList<>();

            @Override
            public void register(Object target) {
                boolean statics = target instanceof Class<?>;
                Class<?> type = statics ? (Class<?>) target : target.getClass();
                for (Method method : type.getDeclaredMethods()) {
                    // Methods with another parameter count are skipped silently here, where Forge
                    // throws.
                    if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterCount() == 1
                            && Modifier.isStatic(method.getModifiers()) == statics) {
                        method.setAccessible(true);
                        Object receiver = statics ? null : target;
                        addListener(Object.class, event -> {
                            if (method.getParameterTypes()[0].isInstance(event)) {
                                try {
                                    method.invoke(receiver, event);
                                } catch (ReflectiveOperationException e) {
                                    throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public <T> void addListener(Class<T> type, Consumer<T> listener) {
                listeners.add(new Listener<>(type, listener));
            }

            @Override
            public boolean post(Object event) {
                // Handlers run in registration order here; Forge orders them by priority.
                for (Listener<?> listener : List.copyOf(listeners)) {
                    listener.accept(event);
                }
                // Always false here; Forge returns whether a cancelable event was cancelled.
                return false;
            }
        };
    }

    record Listener<T>(Class<T> type, Consumer<T> consumer) {
        void accept(Object event) {
            if (type.isInstance(event)) {
                consumer.accept(type.cast(event));
            }
        }
    }
}
