/*
 * Resolves attribute value declarations by case-insensitive matching, where the base descriptor
 * class would compare exactly.
 */
package com.raldevo.intellij.embeddedMarkup.completion;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.impl.schema.XmlAttributeDescriptorImpl;

public class EmbeddedMarkupStandardAttributeDescriptor extends XmlAttributeDescriptorImpl {

    public EmbeddedMarkupStandardAttributeDescriptor(XmlTag declaration) {
        super(declaration);
    }

    @Override
    public PsiElement getValueDeclaration(XmlElement element, String value) {
        // The default value is tried first, so a value that is both the default and enumerated
        // resolves to the default declaration.
        if (StringUtil.equalsIgnoreCase(getDefaultValue(), value))
            return getDefaultValueDeclaration();
        String[] values = getEnumeratedValues();
        if (values != null) {
            for (String s : values) {
                if (StringUtil.equalsIgnoreCase(s, value)) {
                    // A fixed attribute returns null for an enumerated match rather than a
                    // declaration; unmatched values fall through to the base class.
                    return isFixed() ? null : getEnumeratedValueDeclaration(element, s);
                }
            }
        }

        return super.getValueDeclaration(element, value);
    }
}
