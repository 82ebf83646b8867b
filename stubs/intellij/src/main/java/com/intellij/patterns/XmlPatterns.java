// Stand-in for the IntelliJ Platform: factories of patterns over XML PSI.
package com.intellij.patterns;

import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;

public class XmlPatterns extends PlatformPatterns {
    public static XmlTagPattern xmlTag() { return new XmlTagPattern(o -> o instanceof XmlTag); }

    /**
     * Gives a plain element pattern here, not the platform's XmlAttributePattern, so
     * attribute-specific conditions such as withName are missing.
     */
    public static PsiElementPattern.Capture<XmlAttribute> xmlAttribute() { return psiElement(XmlAttribute.class); }

    public static class XmlTagPattern extends PsiElementPattern<XmlTag, XmlTagPattern> {
        XmlTagPattern(java.util.function.Predicate<Object> condition) { super(condition); }

        public XmlTagPattern withName(@NotNull ElementPattern<String> name) {
            return and(new ObjectPattern<>(o -> name.accepts(((XmlTag) o).getName())));
        }

        @Override
        protected XmlTagPattern with(@NotNull java.util.function.Predicate<Object> condition) { return new XmlTagPattern(condition); }
    }
}
