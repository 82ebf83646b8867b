// Stand-in for the IntelliJ Platform: a per-language registry, filled from the <extensions> of META-INF/plugin.xml.
package com.intellij.lang;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LanguageExtension<T> {
    private final String name;
    private final Map<String, List<T>> explicit = new ConcurrentHashMap<>();
    private final Map<String, List<T>> loaded = new ConcurrentHashMap<>();

    public LanguageExtension(String epName) { this.name = epName; }

    public T forLanguage(Language language) {
        for (Language l = language; l != null; l = l.getBaseLanguage()) {
            List<T> all = allForLanguage(l);
            if (!all.isEmpty()) return all.get(0);
        }
        return null;
    }

    public List<T> allForLanguage(Language language) {
        List<T> result = new ArrayList<>(explicit.getOrDefault(language.getID(), List.of()));
        // The plugin.xml declarations are read once per language id and cached for good, while the
        // platform updates its extensions as plugins load and unload.
        result.addAll(loaded.computeIfAbsent(language.getID(), this::load));
        return result;
    }

    public void addExplicitExtension(Language language, T extension) {
        explicit.computeIfAbsent(language.getID(), k -> new ArrayList<>()).add(extension);
    }

    @SuppressWarnings("unchecked")
    private List<T> load(String languageId) {
        List<T> result = new ArrayList<>();
        String tag = name.startsWith("com.intellij.") ? name.substring("com.intellij.".length()) : name;
        for (Element e : declarations(tag)) {
            if (!languageId.equals(e.getAttribute("language"))) continue;
            String impl = e.hasAttribute("implementationClass") ? e.getAttribute("implementationClass") : e.getAttribute("factoryClass");
            result.add((T) singletonOrNew(impl));
        }
        return result;
    }

    /** The elements with the given tag name in the META-INF/plugin.xml files on the class path (a stand-in helper). */
    public static List<Element> declarations(String tag) {
        List<Element> result = new ArrayList<>();
        try {
            // Only META-INF/plugin.xml files on the class path are scanned, whereas the platform
            // takes extensions from all loaded plugin descriptors, including optional config
            // files.
            Enumeration<URL> urls = LanguageExtension.class.getClassLoader().getResources("META-INF/plugin.xml");
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream()) {
                    NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName(tag);
                    for (int i = 0; i < nodes.getLength(); i++) result.add((Element) nodes.item(i));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read <" + tag + "> from plugin.xml", e);
        }
        return result;
    }

    /** The INSTANCE of a class named in plugin.xml, or a new instance (a stand-in helper). */
    public static Object singletonOrNew(String className) {
        try {
            Class<?> c = Class.forName(className, true, LanguageExtension.class.getClassLoader());
            var field = c.getField("INSTANCE");
            if (c.isAssignableFrom(field.getType())) return field.get(null);
        } catch (NoSuchFieldException ignored) {
            // no singleton: a new instance is made below
        } catch (ReflectiveOperationException | LinkageError e) {
            throw new IllegalStateException("Cannot create " + className, e);
        }
        return instantiate(className);
    }

    /** A new instance of a class named in plugin.xml, through its no-argument constructor (a stand-in helper). */
    public static Object instantiate(String className) {
        try {
            var ctor = Class.forName(className, true, LanguageExtension.class.getClassLoader()).getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            throw new IllegalStateException("Cannot create " + className, e);
        }
    }
}
