// Stand-in for the IntelliJ Platform: writes bean properties (getter/setter pairs, public fields) as <option> elements and reads them back.
package com.intellij.util.xmlb;

import com.intellij.util.xmlb.annotations.Tag;
import com.intellij.util.xmlb.annotations.Transient;
import org.jdom.Element;

import java.beans.Introspector;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class XmlSerializer {
    private XmlSerializer() {}

    public static Element serialize(Object bean) {
        Element element = new Element(tagName(bean.getClass()));
        serializeInto(bean, element);
        return element;
    }

    public static <T> T deserialize(Element element, Class<T> beanClass) {
        T bean = newInstance(beanClass);
        deserializeInto(bean, element);
        return bean;
    }

    public static void serializeInto(Object bean, Element element) {
        for (Property property : properties(bean.getClass())) {
            try {
                Object value = property.get(bean);
                if (value == null) continue;
                Element option = new Element("option").setAttribute("name", property.name);
                writeValue(option, value);
                element.addContent(option);
            } catch (ReflectiveOperationException | RuntimeException e) {
                // a property that cannot be read is left out
            }
        }
    }

    public static void deserializeInto(Object bean, Element element) {
        for (Property property : properties(bean.getClass())) {
            for (Object child : element.getChildren("option")) {
                Element option = (Element) child;
                if (!property.name.equals(option.getAttributeValue("name"))) continue;
                try {
                    property.set(bean, readValue(option, property.type));
                } catch (ReflectiveOperationException | RuntimeException e) {
                    // a property that cannot be set keeps its current value
                }
            }
        }
    }

    /**
     * Only Transient is honoured here, and only public getters, setters and fields are found. The
     * platform serializer also reads annotations such as OptionTag, Attribute and XCollection,
     * which change names and layout, and those have no effect in this stub.
     */
    static List<Property> properties(Class<?> beanClass) {
        List<Property> result = new ArrayList<>();
        Set<String> names = new LinkedHashSet<>();
        for (Class<?> c = beanClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method getter : c.getDeclaredMethods()) {
                String n = getter.getName();
                int prefix = n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
                if (prefix == 0 || n.length() == prefix || getter.getParameterCount() != 0 || Modifier.isStatic(getter.getModifiers())
                        || !Modifier.isPublic(getter.getModifiers()) || getter.isBridge() || getter.isAnnotationPresent(Transient.class)) continue;
                String name = Introspector.decapitalize(n.substring(prefix));
                Method setter = findSetter(beanClass, "set" + n.substring(prefix), getter.getReturnType());
                boolean mutable = Collection.class.isAssignableFrom(getter.getReturnType()) || Map.class.isAssignableFrom(getter.getReturnType());
                if ((setter == null && !mutable) || (setter != null && setter.isAnnotationPresent(Transient.class))
                        || isTransientField(beanClass, name) || !names.add(name)) continue;
                result.add(new Property(name, getter.getGenericReturnType(), getter, setter, null));
            }
            for (Field field : c.getDeclaredFields()) {
                int m = field.getModifiers();
                if (Modifier.isPublic(m) && !Modifier.isStatic(m) && !Modifier.isFinal(m) && !Modifier.isTransient(m)
                        && !field.isAnnotationPresent(Transient.class) && names.add(field.getName())) {
                    result.add(new Property(field.getName(), field.getGenericType(), null, null, field));
                }
            }
        }
        return result;
    }

    private static Method findSetter(Class<?> beanClass, String name, Class<?> type) {
        try {
            Method setter = beanClass.getMethod(name, type);
            return Modifier.isStatic(setter.getModifiers()) ? null : setter;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static boolean isTransientField(Class<?> beanClass, String name) {
        for (Class<?> c = beanClass; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                return Modifier.isTransient(field.getModifiers()) || field.isAnnotationPresent(Transient.class);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return false;
    }

    private static String tagName(Class<?> beanClass) {
        Tag tag = beanClass.getAnnotation(Tag.class);
        return tag != null && !tag.value().isEmpty() ? tag.value() : beanClass.getSimpleName();
    }

    private static boolean isSimple(Class<?> c) {
        return c.isPrimitive() || c.isEnum() || c == String.class || Number.class.isAssignableFrom(c) || c == Boolean.class || c == Character.class;
    }

    private static void writeValue(Element option, Object value) {
        if (isSimple(value.getClass())) {
            option.setAttribute("value", value instanceof Enum ? ((Enum<?>) value).name() : String.valueOf(value));
        } else if (value instanceof Map) {
            Element map = new Element("map");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (e.getKey() == null || e.getValue() == null) continue;
                Element entry = new Element("entry");
                entry.setAttribute("key", e.getKey() instanceof Enum ? ((Enum<?>) e.getKey()).name() : String.valueOf(e.getKey()));
                writeValue(entry, e.getValue());
                map.addContent(entry);
            }
            option.addContent(map);
        } else if (value instanceof Collection || value.getClass().isArray()) {
            Element list = new Element(value instanceof Set ? "set" : value instanceof Collection ? "list" : "array");
            Iterable<?> items = value instanceof Collection ? (Collection<?>) value : asList(value);
            for (Object item : items) {
                if (item == null) continue;
                if (isSimple(item.getClass())) {
                    Element o = new Element("option");
                    writeValue(o, item);
                    list.addContent(o);
                } else {
                    list.addContent(serialize(item));
                }
            }
            option.addContent(list);
        } else {
            option.addContent(serialize(value));
        }
    }

    private static List<Object> asList(Object array) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < Array.getLength(array); i++) list.add(Array.get(array, i));
        return list;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object readValue(Element option, Type type) {
        Class<?> raw = rawClass(type);
        String text = option.getAttributeValue("value");
        if (isSimple(raw)) return text == null ? null : parse(text, raw);
        Element content = option.getChildren().isEmpty() ? null : (Element) option.getChildren().get(0);
        if (content == null) return null;
        if (Map.class.isAssignableFrom(raw)) {
            Map map = raw.isInterface() || Modifier.isAbstract(raw.getModifiers()) ? new LinkedHashMap() : (Map) newInstance(raw);
            for (Object o : content.getChildren("entry")) {
                Element entry = (Element) o;
                map.put(parse(entry.getAttributeValue("key"), rawClass(typeArgument(type, 0))), readValue(entry, typeArgument(type, 1)));
            }
            return map;
        }
        if (Collection.class.isAssignableFrom(raw) || raw.isArray()) {
            Type itemType = raw.isArray() ? raw.getComponentType() : typeArgument(type, 0);
            List<Object> items = new ArrayList<>();
            for (Object o : content.getChildren()) {
                Element item = (Element) o;
                items.add(isSimple(rawClass(itemType)) ? parse(item.getAttributeValue("value"), rawClass(itemType)) : deserialize(item, rawClass(itemType)));
            }
            if (raw.isArray()) {
                Object array = Array.newInstance(raw.getComponentType(), items.size());
                for (int i = 0; i < items.size(); i++) Array.set(array, i, items.get(i));
                return array;
            }
            Collection collection = !raw.isInterface() && !Modifier.isAbstract(raw.getModifiers()) ? (Collection) newInstance(raw)
                    : Set.class.isAssignableFrom(raw) ? new LinkedHashSet() : new ArrayList();
            collection.addAll(items);
            return collection;
        }
        return deserialize(content, raw);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object parse(String text, Class<?> c) {
        if (text == null) return null;
        if (c == String.class || c == Object.class) return text;
        if (c.isEnum()) return Enum.valueOf((Class<Enum>) c, text);
        if (c == boolean.class || c == Boolean.class) return Boolean.valueOf(text);
        if (c == int.class || c == Integer.class) return Integer.valueOf(text);
        if (c == long.class || c == Long.class) return Long.valueOf(text);
        if (c == double.class || c == Double.class) return Double.valueOf(text);
        if (c == float.class || c == Float.class) return Float.valueOf(text);
        if (c == short.class || c == Short.class) return Short.valueOf(text);
        if (c == byte.class || c == Byte.class) return Byte.valueOf(text);
        if (c == char.class || c == Character.class) return text.isEmpty() ? null : text.charAt(0);
        throw new IllegalArgumentException("Cannot read " + c);
    }

    private static Type typeArgument(Type type, int index) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[index] : Object.class;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        return Object.class;
    }

    static <T> T newInstance(Class<T> c) {
        try {
            Constructor<T> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + c.getName(), e);
        }
    }

    static final class Property {
        final String name;
        final Type type;
        private final Method getter;
        private final Method setter;
        private final Field field;

        Property(String name, Type type, Method getter, Method setter, Field field) {
            this.name = name;
            this.type = type;
            this.getter = getter;
            this.setter = setter;
            this.field = field;
        }

        Object get(Object bean) throws ReflectiveOperationException {
            return field != null ? field.get(bean) : getter.invoke(bean);
        }

        @SuppressWarnings("unchecked")
        void set(Object bean, Object value) throws ReflectiveOperationException {
            if (value == null && (field != null ? field.getType() : getter.getReturnType()).isPrimitive()) return;
            if (field != null) {
                field.set(bean, value);
            } else if (setter != null) {
                setter.invoke(bean, value);
            } else {
                // a collection with a getter only is filled in place
                Object target = getter.invoke(bean);
                if (target == value || target == null || value == null) return;
                if (target instanceof Map) {
                    ((Map<Object, Object>) target).clear();
                    ((Map<Object, Object>) target).putAll((Map<?, ?>) value);
                } else {
                    ((Collection<Object>) target).clear();
                    ((Collection<Object>) target).addAll((Collection<?>) value);
                }
            }
        }
    }
}
