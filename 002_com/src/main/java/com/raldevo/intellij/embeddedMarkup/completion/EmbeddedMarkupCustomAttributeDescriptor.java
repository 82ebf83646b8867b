/*
 * Describes one custom attribute of an embedded markup component, reading its name, required flag
 * and default value from the attribute-declaring tag on each call. Values are never validated or
 * enumerated, so any value is accepted.
 */
package com.raldevo.intellij.embeddedMarkup.completion;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupCustomAttributeDescriptor implements XmlAttributeDescriptor {
    private final XmlTag parentTag;
    private final XmlTag attributeTag;

    public EmbeddedMarkupCustomAttributeDescriptor(final XmlTag parentTag, final XmlTag attributeTag) {
        this.parentTag = parentTag;
        this.attributeTag = attributeTag;
    }

    @Override
    public boolean isRequired() {
        // Only a required attribute whose value is true, in any letter case, makes the attribute
        // required; a missing attribute or any other text means optional.
        final XmlAttribute requiredAttribute = attributeTag.getAttribute("required");
        return requiredAttribute != null && Boolean.parseBoolean(requiredAttribute.getValue());
    }

    @Override
    public boolean isFixed() {
        return false;
    }

    @Override
    public boolean hasIdType() {
        return false;
    }

    @Override
    public boolean hasIdRefType() {
        return false;
    }

    @Nullable
    @Override
    public String getDefaultValue() {
        final XmlAttribute defaultAttribute = attributeTag.getAttribute("default");
        return defaultAttribute != null ? defaultAttribute.getValue() : null;
    }

    @Override
    public boolean isEnumerated() {
        return false;
    }

    @Nullable
    @Override
    public String[] getEnumeratedValues() {
        // Returns an empty array rather than null, consistent with isEnumerated returning false.
        return new String[0];
    }

    @Nullable
    @Override
    public String validateValue(final XmlElement context, final String value) {
        return null;
    }

    @Override
    public PsiElement getDeclaration() {
        // Navigating to the declaration lands on the attribute-declaring tag.
        return attributeTag;
    }

    @Override
    public String getName(final PsiElement context) {
        return getName();
    }

    @Override
    public String getName() {
        // Returns null when the declaring tag has no name attribute.
        final XmlAttribute nameAttribute = attributeTag.getAttribute("name");
        return nameAttribute != null ? nameAttribute.getValue() : null;
    }

    @Override
    public void init(final PsiElement element) {

    }

    @NotNull
    @Override
    public Object[] getDependencies() {
        return new Object[0];
    }
}
