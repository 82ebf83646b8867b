// Stand-in for the IntelliJ Platform: a synchronous message bus; listeners named in plugin.xml are created on first publish.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageBus {
    final List<MessageBusConnection> connections = new CopyOnWriteArrayList<>();
    private final Map<String, List<String>> lazyListeners = new ConcurrentHashMap<>();

    public MessageBusConnection connect() { return new MessageBusConnection(this); }

    /**
     * The parent disposable is ignored, so the connection stays subscribed until disconnect is
     * called, whereas IntelliJ disconnects it when the parent is disposed.
     */
    public MessageBusConnection connect(Disposable parentDisposable) { return connect(); }

    /** Registers a listener class that is created when its topic is first published (plugin.xml listeners). */
    public void addLazyListener(String topicClassName, String listenerClassName) {
        lazyListeners.computeIfAbsent(topicClassName, k -> new ArrayList<>()).add(listenerClassName);
    }

    @SuppressWarnings("unchecked")
    public <L> L syncPublisher(Topic<L> topic) {
        Class<L> type = topic.getListenerClass();
        List<String> lazy = lazyListeners.remove(type.getName());
        if (lazy != null) {
            MessageBusConnection connection = connect();
            for (String className : lazy) {
                try {
                    connection.subscribe(topic, (L) Class.forName(className, true, type.getClassLoader()).getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException | LinkageError e) {
                    System.err.println("Listener " + className + " could not be created: " + e);
                }
            }
        }
        return (L) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
            for (MessageBusConnection connection : connections) {
                for (Object handler : connection.handlers(topic)) {
                    try {
                        method.invoke(handler, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
            }
            return null;
        });
    }
}
