// Stand-in for the IntelliJ Platform: a descriptor that accepts any child tag and attribute.
package com.intellij.xml.impl.schema;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlElementsGroup;
import com.intellij.xml.XmlNSDescriptor;

public class AnyXmlElementDescriptor implements XmlElementDescriptor {
    private final XmlElementDescriptor parent;
    private final XmlNSDescriptor nsDescriptor;

    public AnyXmlElementDescriptor(XmlElementDescriptor parent, XmlNSDescriptor nsDescriptor) {
        this.parent = parent;
        this.nsDescriptor = nsDescriptor;
    }

    @Override public String getQualifiedName() { return getName(); }
    @Override public String getDefaultName() { return getName(); }
    @Override public XmlElementDescriptor[] getElementsDescriptors(XmlTag context) { return EMPTY_ARRAY; }
    @Override public XmlElementDescriptor getElementDescriptor(XmlTag childTag, XmlTag contextTag) { return new AnyXmlElementDescriptor(this, nsDescriptor); }
    @Override public XmlAttributeDescriptor[] getAttributesDescriptors(XmlTag context) { return XmlAttributeDescriptor.EMPTY; }
    /**
     * Null for any name here; the platform's class returns a descriptor that accepts the
     * attribute.
     */
    @Override public XmlAttributeDescriptor getAttributeDescriptor(String attributeName, XmlTag context) { return null; }
    @Override public XmlNSDescriptor getNSDescriptor() { return nsDescriptor; }
    @Override public XmlElementsGroup getTopGroup() { return null; }
    @Override public int getContentType() { return CONTENT_TYPE_ANY; }
    @Override public String getDefaultValue() { return null; }
    @Override public PsiElement getDeclaration() { return null; }
    @Override public String getName(PsiElement context) { return getName(); }
    /**
     * A null parent gives an empty name here instead of failing.
     */
    @Override public String getName() { return parent == null ? "" : parent.getName(); }
    @Override public void init(PsiElement element) {}
    @Override public Object[] getDependencies() { return EMPTY_ARRAY; }
}
