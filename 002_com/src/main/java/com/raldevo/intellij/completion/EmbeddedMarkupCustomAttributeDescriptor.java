/*
 * Describes one attribute of a custom component, reading its required flag, default value and name
 * straight from the tag that declares the attribute. Every other XML schema feature reports false,
 * an empty array or null.
 */
package com.raldevo.intellij.completion;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;

import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupCustomAttributeDescriptor implements XmlAttributeDescriptor {

    private final XmlTag parentTag;
    /**
     * Declaration tag whose "required", "default" and "name" attributes back the getters below.
     */
    private final XmlTag attributeTag;

    public EmbeddedMarkupCustomAttributeDescriptor(XmlTag componentTag, XmlTag attributeTag) {
        this.parentTag = componentTag;
        this.attributeTag = attributeTag;
    }

    @Override
    public boolean isRequired() {
        XmlAttribute requiredAttribute = this.attributeTag.getAttribute("required");
        // Boolean.valueOf is true only for "true" in any letter case; a missing attribute or any
        // other value means not required.
        return (requiredAttribute != null) && Boolean.valueOf(requiredAttribute.getValue());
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
        XmlAttribute defaultAttribute = this.attributeTag.getAttribute("default");
        return defaultAttribute != null ? defaultAttribute.getValue() : null;
    }

    @Override
    public boolean isEnumerated() {
        return false;
    }

    @Nullable
    @Override
    public String[] getEnumeratedValues() {
        // Returns an empty array rather than null, matching isEnumerated being false.
        return new String[0];
    }

    @Nullable
    @Override
    public String validateValue(XmlElement context, String value) {
        // Null means every value is accepted; no validation is done.
        return null;
    }

    @Override
    public PsiElement getDeclaration() {
        return this.attributeTag;
    }

    @Override
    public String getName(PsiElement context) {
        return getName();
    }

    @Override
    public String getName() {
        XmlAttribute nameAttribute = this.attributeTag.getAttribute("name");
        // Null when the declaration has no name attribute, so the element descriptor's
        // case-insensitive lookup cannot match this attribute by a real name.
        return nameAttribute != null ? nameAttribute.getValue() : null;
    }

    @Override
    public void init(PsiElement element) {
    }

    @Override
    public Object[] getDependences() {
        return new Object[0];
    }
}
