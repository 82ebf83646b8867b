/*
 * Resolves attribute values against the schema's default and enumerated values, ignoring case,
 * before falling back to the base descriptor. getValueDeclaration checks the default value first
 * and then each enumerated value in order. A match on a fixed attribute yields null; a value
 * matching neither is passed to the superclass.
 */
package com.raldevo.intellij.completion;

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
        final String defaultValue = getDefaultValue();
        // The default value wins over an equal enumerated value, because it is checked first.
        if (StringUtil.equalsIgnoreCase(defaultValue, value)) {
            return getDefaultValueDeclaration();
        }
        final String[] enumeratedValues = getEnumeratedValues();
        if (enumeratedValues != null) {
            for (String enumeratedValue : enumeratedValues) {
                if (StringUtil.equalsIgnoreCase(enumeratedValue, value)) {
                    // For a fixed attribute, the first matching enumerated value ends the search
                    // with null, and super is not consulted.
                    if (isFixed()) {
                        return null;
                    } else {
                        return getEnumeratedValueDeclaration(element, enumeratedValue);
                    }
                }
            }
        }
        return super.getValueDeclaration(element, value);
    }
}
