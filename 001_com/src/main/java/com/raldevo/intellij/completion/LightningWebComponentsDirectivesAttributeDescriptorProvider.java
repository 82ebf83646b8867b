package com.raldevo.intellij.completion;

import com.raldevo.intellij.filetype.LightningWebComponentBundleContentType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlAttributeDescriptorsProvider;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Supplies the LWC template directive attributes (if:true, for:each and the like) to the XML
 * editor. It does so only inside LWC component files, and only while the product is enabled.
 */
public class LightningWebComponentsDirectivesAttributeDescriptorProvider implements XmlAttributeDescriptorsProvider {
    public static final String ATTRIBUTE_NAME_SLOT = "slot";
    public static final String ATTRIBUTE_NAME_CLASS = "class";
    public static final String ATTRIBUTE_NAME_IF_TRUE = "if:true";
    public static final String ATTRIBUTE_NAME_IF_FALSE = "if:false";
    public static final String ATTRIBUTE_NAME_FOR_EACH = "for:each";
    public static final String ATTRIBUTE_NAME_FOR_INDEX = "for:index";
    public static final String ATTRIBUTE_NAME_FOR_ITEM = "for:item";
    public static final String ATTRIBUTE_NAME_KEY = "key";
    public static final String ATTRIBUTE_NAME_ITERATOR_IT = "iterator:it";
    /**
     * Built once in the static block and handed out as is. Callers get this shared array, so they
     * must not modify it.
     */
    private static final XmlAttributeDescriptor[] ATTRIBUTE_DESCRIPTORS;
    /**
     * Keys are upper-cased descriptor names, so "if:true", "IF:TRUE" and "If:True" all find the
     * same entry.
     */
    private static final Map<String, XmlAttributeDescriptor> ATTRIBUTE_DESCRIPTORS_BY_NAME;

    public LightningWebComponentsDirectivesAttributeDescriptorProvider() {
    }

    @NotNull
    public static XmlAttributeDescriptor[] getAttributeDescriptors() {
        return ATTRIBUTE_DESCRIPTORS;
    }

    @Nullable
    public static XmlAttributeDescriptor getAttributeDescriptor(@Nullable String name) {
        // Null or empty names return null without touching the map. Any other name is upper-cased
        // to match the map keys.
        return StringUtil.isNotEmpty(name) ? ATTRIBUTE_DESCRIPTORS_BY_NAME.get(name.toUpperCase()) : null;
    }

    /**
     * Returns an empty array, never null, when the product is disabled or the tag is outside a
     * component file.
     */
    public XmlAttributeDescriptor[] getAttributeDescriptors(XmlTag xmlTag) {
        if (LicenseValidator.isProductDisabled()) {
            return XmlAttributeDescriptor.EMPTY;
        } else {
            LightningWebComponentBundleContentType bundleContentType = LightningWebComponentBundleContentType.forFile(xmlTag != null ? xmlTag.getProject() : null, ApexPsiUtil.getVirtualFile(xmlTag));
            if (bundleContentType != LightningWebComponentBundleContentType.COMPONENT) {
                return XmlAttributeDescriptor.EMPTY;
            } else {
                return getAttributeDescriptors();
            }
        }
    }

    /**
     * Same gating as the array form, but this one returns null instead of an empty result.
     */
    @Nullable
    public XmlAttributeDescriptor getAttributeDescriptor(String name, XmlTag xmlTag) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        } else {
            LightningWebComponentBundleContentType bundleContentType = LightningWebComponentBundleContentType.forFile(xmlTag != null ? xmlTag.getProject() : null, ApexPsiUtil.getVirtualFile(xmlTag));
            if (bundleContentType != LightningWebComponentBundleContentType.COMPONENT) {
                return null;
            } else {
                XmlAttributeDescriptor result = getAttributeDescriptor(name);
                return result;
            }
        }
    }

    static {
        // These literals must stay equal, ignoring case, to the ATTRIBUTE_NAME_* constants, or
        // lookups by those constants miss. Each has no default and an empty value list, so none is
        // enumerated.
        ATTRIBUTE_DESCRIPTORS = new XmlAttributeDescriptor[]{new LightningWebComponentsDirectivesAttributeDescriptorProvider$LightningWebComponentsDirectiveAttributeDescriptor("slot", null, new String[0]), new LightningWebComponentsDirectivesAttributeDescriptorProvider$LightningWebComponentsDirectiveAttributeDescriptor("class", null, new String[0]), new LightningWebComponentsDirectivesAttributeDescriptorProvider$LightningWebComponentsDirectiveAttributeDescriptor("if:true", null, new String[0]), new LightningWebComponentsDirectivesAttributeDescriptorProvider$LightningWebComponentsDirectiveAttributeDescriptor("if:false", null, new String[0]), new LightningWebComponentsDirectivesAttributeDescriptorProvider$LightningWebComponentsDirectiveAttributeDescriptor("for:each", null, new String[0]), new LightningWebComponentsDirectivesAttributeDescriptorProvider$LightningWebComponentsDirectiveAttributeDescriptor("for:index", null, new String[0]), new LightningWebComponentsDirectivesAttributeDescriptorProvider$LightningWebComponentsDirectiveAttributeDescriptor("for:item", null, new String[0]), new LightningWebComponentsDirectivesAttributeDescriptorProvider$LightningWebComponentsDirectiveAttributeDescriptor("key", null, new String[0]), new LightningWebComponentsDirectivesAttributeDescriptorProvider$LightningWebComponentsDirectiveAttributeDescriptor("iterator:it", null, new String[0])};
        // Must run after the array is built, since the loop reads it. A later duplicate name would
        // replace an earlier one.
        ATTRIBUTE_DESCRIPTORS_BY_NAME = new HashMap<>();
        // Index the descriptors by upper-cased name for case-insensitive lookup
        XmlAttributeDescriptor[] descriptors = ATTRIBUTE_DESCRIPTORS;
        int length = descriptors.length;

        for(int i = 0; i < length; ++i) {
            XmlAttributeDescriptor descriptor = descriptors[i];
            ATTRIBUTE_DESCRIPTORS_BY_NAME.put(descriptor.getName().toUpperCase(), descriptor);
        }

    }
}
