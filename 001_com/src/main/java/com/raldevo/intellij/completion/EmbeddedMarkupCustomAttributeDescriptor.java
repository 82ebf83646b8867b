/*
 * Describes one custom markup attribute to the IntelliJ XML support, reading its name, required
 * flag and default from attributes of the tag that declares it. The attribute is never fixed,
 * enumerated or an ID type, and any value is accepted.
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
    private final XmlTag attributeTag;

    public EmbeddedMarkupCustomAttributeDescriptor(final XmlTag parentTag, final XmlTag attributeTag) {
        this.parentTag = parentTag;
        this.attributeTag = attributeTag;
    }

    /**
     * Boolean.valueOf yields true only for the text true, ignoring case, so a missing or different
     * value makes the attribute optional.
     */
    public boolean isRequired() {
        final XmlAttribute requiredAttr;
        if ((requiredAttr = attributeTag.getAttribute("required")) != null) {
            if (Boolean.valueOf(requiredAttr.getValue())) {
                return true;
            }
        }
        return false;
    }

    public boolean isFixed() {
        return false;
    }

    public boolean hasIdType() {
        return false;
    }

    public boolean hasIdRefType() {
        return false;
    }

    public
    @Nullable
    String getDefaultValue() {
        final XmlAttribute defaultAttr;
        // Null when the declaring tag has no default attribute.
        if ((defaultAttr = attributeTag.getAttribute("default")) != null) {
            return defaultAttr.getValue();
        }
        return null;
    }

    public boolean isEnumerated() {
        return false;
    }

    @Nullable
    public String[] getEnumeratedValues() {
        return new String[0];
    }

    /**
     * Null signals that the value is accepted.
     */
    @Nullable
    public String validateValue(XmlElement xmlElement, String s) {
        return null;
    }

    /**
     * The navigation target is the name attribute when present, otherwise the whole declaring tag.
     */
    @Override
    public PsiElement getDeclaration() {
        final XmlAttribute nameAttr;
        if ((nameAttr = attributeTag.getAttribute("name")) != null) {
            return nameAttr;
        }

        return attributeTag;
    }

    public String getName(PsiElement context) {
        return getName();
    }

    @Override
    public String getName() {
        // Null when the declaring tag has no name attribute.
        final XmlAttribute nameAttr;
        if ((nameAttr = attributeTag.getAttribute("name")) != null) {
            return nameAttr.getValue();
        }

        return null;
    }


    public void init(PsiElement element) {
    }

    public Object[] getDependences() {
        return new Object[0];
    }
}
