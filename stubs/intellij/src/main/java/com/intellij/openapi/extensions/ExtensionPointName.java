// Stand-in for the IntelliJ Platform: an extension point; its extensions are the plugin.xml elements the launcher registered.
package com.intellij.openapi.extensions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ExtensionPointName<T> {
    private static final Map<String, List<String>> REGISTERED = new ConcurrentHashMap<>();
    private static final Map<String, Object> INSTANCES = new ConcurrentHashMap<>();
    private final String name;

    public ExtensionPointName(String name) { this.name = name; }

    public static <T> ExtensionPointName<T> create(String name) { return new ExtensionPointName<>(name); }

    /** Registers an implementation class for an extension point (done by the launcher from plugin.xml). */
    public static void registerExtension(String extensionPointName, String implementationClass) {
        REGISTERED.computeIfAbsent(extensionPointName, k -> new CopyOnWriteArrayList<>()).add(implementationClass);
    }

    /** The extensions, created on first use; a class that cannot be created is reported and left out. */
    @SuppressWarnings("unchecked")
    public List<T> getExtensionList() {
        List<T> result = new ArrayList<>();
        for (String className : REGISTERED.getOrDefault(name, List.of())) {
            Object instance = INSTANCES.computeIfAbsent(className, c -> {
                try {
                    Class<?> type = Class.forName(c);
                    try {
                        return type.getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        return type.getField("INSTANCE").get(null);
                    }
                } catch (ReflectiveOperationException | LinkageError e) {
                    System.err.println("Extension " + c + " of " + name + " could not be created: " + e);
                    return e;
                }
            });
            if (!(instance instanceof Throwable)) result.add((T) instance);
        }
        return result;
    }

    public <V extends T> V findExtension(Class<V> instanceOf) {
        for (T extension : getExtensionList()) if (instanceOf.isInstance(extension)) return instanceOf.cast(extension);
        return null;
    }

    public <V extends T> V findExtensionOrFail(Class<V> instanceOf) {
        V extension = findExtension(instanceOf);
        if (extension == null) throw new IllegalStateException("No extension of " + name + " is a " + instanceOf.getName());
        return extension;
    }
}
