// Stand-in for the IntelliJ Platform: an attribute descriptor read from an XML schema attribute declaration
// (name, use, default/fixed and enumeration restrictions).
package com.intellij.xml.impl.schema;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;

import java.util.ArrayList;
import java.util.List;

public class XmlAttributeDescriptorImpl implements XmlAttributeDescriptor {
    private final XmlTag declaration;

    public XmlAttributeDescriptorImpl(XmlTag declaration) { this.declaration = declaration; }

    @Override public PsiElement getDeclaration() { return declaration; }
    @Override public String getName() { return declaration.getAttributeValue("name"); }
    @Override public String getName(PsiElement context) { return getName(); }
    @Override public void init(PsiElement element) {}
    @Override public boolean isRequired() { return "required".equals(declaration.getAttributeValue("use")); }
    @Override public boolean isFixed() { return declaration.getAttributeValue("fixed") != null; }
    @Override public boolean hasIdType() { return "xs:ID".equals(declaration.getAttributeValue("type")); }
    @Override public boolean hasIdRefType() { return "xs:IDREF".equals(declaration.getAttributeValue("type")); }
    /**
     * Never reports an error here; the platform's implementation rejects a value that differs from
     * a fixed value or lies outside the enumeration.
     */
    @Override public String validateValue(XmlElement context, String value) { return null; }

    @Override
    public String getDefaultValue() {
        String fixed = declaration.getAttributeValue("fixed");
        return fixed != null ? fixed : declaration.getAttributeValue("default");
    }

    @Override public boolean isEnumerated() { return getEnumeratedValues() != null; }

    /** The values of the enumeration facets below the declaration, or null when there are none. */
    @Override
    public String[] getEnumeratedValues() {
        List<String> values = new ArrayList<>();
        for (XmlTag tag : enumerations()) values.add(tag.getAttributeValue("value"));
        return values.isEmpty() ? null : values.toArray(new String[0]);
    }

    public PsiElement getValueDeclaration(XmlElement element, String value) { return declaration; }

    public PsiElement getDefaultValueDeclaration() {
        XmlAttribute attribute = declaration.getAttribute(isFixed() ? "fixed" : "default");
        return attribute == null ? declaration : attribute.getValueElement();
    }

    public PsiElement getEnumeratedValueDeclaration(XmlElement element, String value) {
        for (XmlTag tag : enumerations()) {
            XmlAttribute attribute = tag.getAttribute("value");
            if (attribute != null && value.equals(attribute.getValue())) return attribute.getValueElement();
        }
        return declaration;
    }

    private List<XmlTag> enumerations() {
        List<XmlTag> result = new ArrayList<>();
        for (XmlTag tag : PsiTreeUtil.findChildrenOfType(declaration, XmlTag.class)) {
            if ("enumeration".equals(tag.getLocalName())) result.add(tag);
        }
        return result;
    }
}
