// Stand-in for the IntelliJ Platform: copies bean properties between instances.
package com.intellij.util.xmlb;

public final class XmlSerializerUtil {
    private XmlSerializerUtil() {}

    /** Copies every serialized property of {@code from} onto {@code to} (the objects themselves, not copies). */
    public static <T> void copyBean(T from, T to) {
        for (XmlSerializer.Property property : XmlSerializer.properties(from.getClass())) {
            try {
                property.set(to, property.get(from));
            } catch (ReflectiveOperationException | RuntimeException e) {
                // a property that cannot be copied keeps its value
            }
        }
    }

    /** A new instance holding its own copies of the bean's serialized properties. */
    @SuppressWarnings("unchecked")
    public static <T> T createCopy(T from) {
        return (T) XmlSerializer.deserialize(XmlSerializer.serialize(from), from.getClass());
    }
}
