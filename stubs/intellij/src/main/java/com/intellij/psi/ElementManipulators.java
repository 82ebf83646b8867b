// Stand-in for the IntelliJ Platform: finds the <lang.elementManipulator> of plugin.xml registered for an element's class.
package com.intellij.psi;

import com.intellij.lang.LanguageExtension;
import org.w3c.dom.Element;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ElementManipulators {
    private static Map<Class<?>, ElementManipulator<?>> manipulators;

    private ElementManipulators() {}

    @SuppressWarnings("unchecked")
    public static <T extends PsiElement> ElementManipulator<T> getManipulator(T element) {
        // The first registered forClass the element is an instance of wins, in declaration order;
        // the platform searches the element's class hierarchy instead.
        for (Map.Entry<Class<?>, ElementManipulator<?>> e : manipulators().entrySet()) {
            if (e.getKey().isInstance(element)) return (ElementManipulator<T>) e.getValue();
        }
        return null;
    }

    private static synchronized Map<Class<?>, ElementManipulator<?>> manipulators() {
        if (manipulators == null) {
            manipulators = new LinkedHashMap<>();
            for (Element e : LanguageExtension.declarations("lang.elementManipulator")) {
                try {
                    manipulators.put(Class.forName(e.getAttribute("forClass"), false, ElementManipulators.class.getClassLoader()),
                        (ElementManipulator<?>) LanguageExtension.instantiate(e.getAttribute("implementationClass")));
                } catch (ClassNotFoundException ex) {
                    throw new IllegalStateException("Cannot register element manipulator for " + e.getAttribute("forClass"), ex);
                }
            }
        }
        return manipulators;
    }
}
