// Stand-in for the IntelliJ Platform: helpers over markup trees.
package com.intellij.xml.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.xml.XmlElement;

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
}
