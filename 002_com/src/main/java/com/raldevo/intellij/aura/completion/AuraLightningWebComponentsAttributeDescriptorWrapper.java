package com.raldevo.intellij.aura.completion;

import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlElement;
import com.intellij.xml.XmlAttributeDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wraps the <code>XmlAttributeDescriptor</code> returned from the Lightning Web Components (LWC) DTD in order to return
 * kebab-cased names as camel-cased.
 */
public class AuraLightningWebComponentsAttributeDescriptorWrapper implements XmlAttributeDescriptor {
    /**
     * The LWC attribute descriptor that is being wrapped by this code.
     */
    private final XmlAttributeDescriptor lwcAttributeDescriptor;

    /**
     * Instantiates a new <code>AuraLightningWebComponentsAttributeDescriptorWrapper</code> and initializes it with the
     * specified nonnull LWC attribute descriptor.
     *
     * @param lwcAttributeDescriptor The nonnull LWC attribute descriptor that will be wrapped by this code.
     */
    public AuraLightningWebComponentsAttributeDescriptorWrapper(
            @NotNull final XmlAttributeDescriptor lwcAttributeDescriptor) {
        // The wrapper keeps a reference to the given descriptor; every call below is forwarded to
        // it.
        this.lwcAttributeDescriptor = lwcAttributeDescriptor;
    }

    @Override
    public String getName(final PsiElement context) {
        // Both getName variants convert the wrapped kebab-cased name to camel case. Other members
        // pass through unchanged, so default values, validation and the declaration still come
        // from the LWC descriptor.
        return LightningWebComponentsUtil.kebabCasedToCamelCased(this.lwcAttributeDescriptor.getName(context));
    }

    @Override
    public String getName() {
        return LightningWebComponentsUtil.kebabCasedToCamelCased(this.lwcAttributeDescriptor.getName());
    }

    @Override
    public boolean isRequired() {
        return this.lwcAttributeDescriptor.isRequired();
    }

    @Override
    public boolean isFixed() {
        return this.lwcAttributeDescriptor.isFixed();
    }

    @Override
    public boolean hasIdType() {
        return this.lwcAttributeDescriptor.hasIdType();
    }

    @Override
    public boolean hasIdRefType() {
        return this.lwcAttributeDescriptor.hasIdRefType();
    }

    @Override
    @Nullable
    public String getDefaultValue() {
        return this.lwcAttributeDescriptor.getDefaultValue();
    }

    @Override
    public boolean isEnumerated() {
        return this.lwcAttributeDescriptor.isEnumerated();
    }

    @Override
    @Nullable
    public String[] getEnumeratedValues() {
        return this.lwcAttributeDescriptor.getEnumeratedValues();
    }

    @Override
    @Nullable
    public String validateValue(final XmlElement context, final String value) {
        return this.lwcAttributeDescriptor.validateValue(context, value);
    }

    @Override
    public PsiElement getDeclaration() {
        return this.lwcAttributeDescriptor.getDeclaration();
    }

    @Override
    public void init(final PsiElement element) {
        // Initialization is forwarded so the wrapped descriptor is set up with the same element.
        this.lwcAttributeDescriptor.init(element);
    }
}
