// Stand-in for the IntelliJ Platform: services by class (created on first use) and their XML state storage.
package com.intellij.openapi.components.impl;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.xmlb.XmlSerializer;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Services come only from registerService and are built on first getService, through a no-argument
 * constructor or one taking this container; stored state is read then and written only when
 * saveSettings or dispose runs, whereas the platform also saves settings on its own.
 */
public abstract class ComponentManagerImpl extends UserDataHolderBase implements ComponentManager {
    private final Map<String, String> serviceImplementations = new ConcurrentHashMap<>();
    private final Map<String, Object> services = new ConcurrentHashMap<>();
    private final MessageBus messageBus = new MessageBus();
    private volatile boolean disposed;

    /** The file a storage name resolves to (application: config/options, project: .idea). */
    protected abstract File storageFile(String fileSpec);

    protected abstract String storageRootName();

    public void registerService(String serviceInterface, String serviceImplementation) {
        serviceImplementations.put(serviceInterface, serviceImplementation);
    }

    public int getServiceCount() { return serviceImplementations.size(); }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> serviceClass) {
        String implementation = serviceImplementations.get(serviceClass.getName());
        if (implementation == null || disposed) return null;
        Object service = services.get(serviceClass.getName());
        if (service != null) return (T) service;
        synchronized (this) {
            service = services.get(serviceClass.getName());
            if (service == null) {
                service = createService(serviceClass, implementation);
                services.put(serviceClass.getName(), service);
            }
        }
        return (T) service;
    }

    private Object createService(Class<?> serviceClass, String implementation) {
        try {
            Class<?> c = Class.forName(implementation, true, serviceClass.getClassLoader());
            Object service = null;
            for (Constructor<?> constructor : c.getDeclaredConstructors()) {
                constructor.setAccessible(true);
                Class<?>[] types = constructor.getParameterTypes();
                if (types.length == 0 && service == null) service = constructor.newInstance();
                if (types.length == 1 && types[0].isInstance(this)) {
                    service = constructor.newInstance(this);
                    break;
                }
            }
            if (service == null) throw new IllegalStateException("no usable constructor in " + implementation);
            if (service instanceof PersistentStateComponent) loadState((PersistentStateComponent<?>) service);
            return service;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create service " + implementation, e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void loadState(PersistentStateComponent component) {
        State state = component.getClass().getAnnotation(State.class);
        Element element = state == null ? null : findComponent(readRoot(storageFile(fileSpec(state))), state.name());
        if (element == null) {
            component.noStateLoaded();
            return;
        }
        component.loadState(XmlSerializer.deserialize(element, stateClass(component.getClass())));
    }

    /** Writes the state of every created PersistentStateComponent into its storage file. */
    public void saveSettings() {
        for (Object service : new ArrayList<>(services.values())) {
            State state = service.getClass().getAnnotation(State.class);
            if (!(service instanceof PersistentStateComponent) || state == null) continue;
            Object value = ((PersistentStateComponent<?>) service).getState();
            if (value == null) continue;
            File file = storageFile(fileSpec(state));
            Element root = readRoot(file);
            if (root == null) root = new Element(storageRootName());
            Element old = findComponent(root, state.name());
            if (old != null) root.removeContent(old);
            Element element = XmlSerializer.serialize(value);
            element.setName("component");
            element.setAttribute("name", state.name());
            root.addContent(element);
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                new XMLOutputter(Format.getPrettyFormat()).output(new Document(root), out);
            } catch (Exception e) {
                System.err.println("Cannot save " + file + ": " + e);
            }
        }
    }

    /**
     * Macros such as StoragePathMacros.WORKSPACE_FILE are used as literal file names here, while
     * the platform resolves them to real storage files.
     */
    private static String fileSpec(State state) {
        for (Storage storage : state.storages()) {
            if (!storage.value().isEmpty()) return storage.value();
            if (!storage.file().isEmpty()) return storage.file();
        }
        return "other.xml";
    }

    private static Element readRoot(File file) {
        if (!file.isFile()) return null;
        try {
            Element root = new SAXBuilder().build(file).getRootElement();
            root.detach();
            return root;
        } catch (Exception e) {
            System.err.println("Cannot read " + file + ": " + e);
            return null;
        }
    }

    private static Element findComponent(Element root, String name) {
        if (root == null) return null;
        for (Object child : root.getChildren("component")) {
            if (name.equals(((Element) child).getAttributeValue("name"))) return (Element) child;
        }
        return null;
    }

    private static Class<?> stateClass(Class<?> componentClass) {
        for (Class<?> c = componentClass; c != null; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == PersistentStateComponent.class) {
                    Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                    return argument instanceof Class ? (Class<?>) argument : (Class<?>) ((ParameterizedType) argument).getRawType();
                }
            }
        }
        return componentClass;
    }


    @Override public MessageBus getMessageBus() { return messageBus; }

    @Override public boolean isDisposed() { return disposed; }

    @Override public void dispose() {
        saveSettings();
        disposed = true;
    }
}
