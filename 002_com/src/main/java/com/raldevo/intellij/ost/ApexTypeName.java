/*
 * Pairs an optional namespace with a type name and compares them ignoring case: the preferred form
 * upper-cases both parts and joins them with a dot, and equality, hashing and toString all use
 * that form.
 */
package com.raldevo.intellij.ost;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.intellij.openapi.util.text.StringUtil;

public class ApexTypeName {
    private final String namespace;
    private final String name;

    public ApexTypeName(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public ApexTypeName(ApexDataType apexDataType) {
        this(apexDataType.getNamespace(), apexDataType.getPreferredForm());
    }

    /**
     * The whole string becomes the name with no namespace and is not split, yet "ns.Foo" still
     * equals new ApexTypeName("ns", "Foo") because both key forms are "NS.FOO".
     */
    public ApexTypeName(String qualifiedName) {
        this(null, qualifiedName);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getNamespaceKeyForm() {
        return StringUtil.isNotEmpty(namespace) ? namespace.toUpperCase() : null;
    }

    public String getName() {
        return name;
    }

    public String getNameKeyForm() {
        return StringUtil.isNotEmpty(name) ? name.toUpperCase() : null;
    }

    /**
     * For example, namespace "System" and name "String" give "SYSTEM.STRING"; with no namespace
     * only the upper-cased name is returned.
     */
    public String getPreferredForm() {
        return StringUtil.isNotEmpty(namespace) ? getNamespaceKeyForm() + "." + getNameKeyForm() : getNameKeyForm();
    }

    public String getKeyForm() {
        return getPreferredForm().toUpperCase();
    }

    @Override
    public int hashCode() {
        return getKeyForm().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ApexTypeName) && getKeyForm().equals(((ApexTypeName) obj).getKeyForm());
    }

    @Override
    public String toString() {
        return getPreferredForm();
    }
}
