/*
 * Describes one template directive attribute to the XML editor: a name, an optional default value
 * and an optional list of allowed values. Every other answer is fixed. The attribute is never
 * required, fixed or an ID, it has no declaration, and validation always accepts the value. As a
 * result, only the name, default and enumerated values vary between instances.
 */
package com.raldevo.intellij.completion;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.ArrayUtil;
import com.intellij.xml.XmlAttributeDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LightningWebComponentsDirectivesAttributeDescriptorProvider$LightningWebComponentsDirectiveAttributeDescriptor implements XmlAttributeDescriptor {
    private final String name;
    private final String[] enumeratedValues;
    private final String defaultValue;

    LightningWebComponentsDirectivesAttributeDescriptorProvider$LightningWebComponentsDirectiveAttributeDescriptor(@NotNull String name, @Nullable String defaultValue, @Nullable String... enumeratedValues) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.enumeratedValues = enumeratedValues;
    }

    public String getName(PsiElement context) {
        return this.name;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Nullable
    public String getDefaultValue() {
        return this.defaultValue;
    }

    public boolean isEnumerated() {
        // ArrayUtil.isEmpty treats both a null array and a zero-length array as empty, so either
        // one makes the attribute free-form instead of enumerated.
        return !ArrayUtil.isEmpty(this.enumeratedValues);
    }

    @Nullable
    public String[] getEnumeratedValues() {
        return this.enumeratedValues;
    }

    public boolean isRequired() {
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

    @Nullable
    public String validateValue(XmlElement xmlElement, String s) {
        // Returning null means no error, so any value written for this attribute is accepted.
        return null;
    }

    @Nullable
    public PsiElement getDeclaration() {
        return null;
    }

    public void init(PsiElement element) {
    }

    @NotNull
    public Object[] getDependences() {
        return new Object[0];
    }
}
