/*
 * An XML attribute descriptor built from a schema tag whose value resolution ignores case. A value
 * that matches the default, ignoring case, resolves to the default value declaration. A match
 * among the enumerated values resolves to that value's declaration, or to null when the attribute
 * is fixed. Any other value goes to the inherited lookup.
 */
package com.raldevo.intellij.completion;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.impl.schema.XmlAttributeDescriptorImpl;

public class EmbeddedMarkupStandardAttributeDescriptor extends XmlAttributeDescriptorImpl {

    public EmbeddedMarkupStandardAttributeDescriptor(XmlTag xmlTag) {
        super(xmlTag);
    }

    // Matches default and enumerated values case-insensitively
    @Override
    public PsiElement getValueDeclaration(XmlElement xmlElement, String value) {
        String defaultValue = getDefaultValue();

        // Example: default "true" and value "TRUE" match here.
        if (StringUtil.equalsIgnoreCase(defaultValue, value)) {
            return getDefaultValueDeclaration();
        } else {
            String[] enumeratedValues = getEnumeratedValues();
            if (enumeratedValues != null) {
                for (String enumeratedValue : enumeratedValues) {
                    if (StringUtil.equalsIgnoreCase(enumeratedValue, value)) {
                        // For a fixed attribute, a case-insensitive enumerated match returns null
                        // instead of falling through to the inherited lookup.
                        return isFixed() ? null : getEnumeratedValueDeclaration(xmlElement, enumeratedValue);
                    }
                }
            }

            // Reached when no enumerated values exist or none match ignoring case.
            return super.getValueDeclaration(xmlElement, value);
        }
    }
}
