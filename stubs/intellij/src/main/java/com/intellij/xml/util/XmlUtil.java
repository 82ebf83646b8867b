// Stand-in for the IntelliJ Platform: helpers over markup trees.
package com.intellij.xml.util;

import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.filters.position.FilterPattern;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlElement;

import java.util.Arrays;

public final class XmlUtil {
    private XmlUtil() {}

    /** Runs the processor over the markup elements below {@code element} (all levels when deep); false once it stopped. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static boolean processXmlElements(XmlElement element, PsiElementProcessor processor, boolean deep) {
        return processXmlElementChildren(element, processor, deep);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static boolean processXmlElementChildren(XmlElement element, PsiElementProcessor processor, boolean deep) {
        for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof XmlElement xml) {
                if (!processor.execute(xml)) return false;
                if (deep && !processXmlElementChildren(xml, processor, true)) return false;
            }
        }
        return true;
    }

    public static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    /** Registers the provider on attribute values of the named attributes (any attribute when null) that the filter accepts. */
    public static void registerXmlAttributeValueReferenceProvider(PsiReferenceRegistrar registrar, String[] attributeNames, ElementFilter elementFilter, PsiReferenceProvider provider) {
        registrar.registerReferenceProvider(PlatformPatterns.psiElement(XmlAttributeValue.class).and(new FilterPattern(elementFilter)).and(new FilterPattern(
                (element, context) -> attributeNames == null || context.getParent() instanceof XmlAttribute attribute && Arrays.asList(attributeNames).contains(attribute.getName()))), provider);
    }
}
