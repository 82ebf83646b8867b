/*
 * Supplies XML attribute descriptors for tags in Lightning Web Component files. For a tag, it
 * finds the component named by the tag and maps each of that component's attributes to a
 * descriptor from LightningWebComponentsAttributeDescriptor. It then appends the shared directive
 * descriptors. A lookup for a single attribute name goes through the component's own attribute
 * lookup.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningWebComponent;
import com.raldevo.intellij.lightning.LightningWebComponentAttribute;
import com.raldevo.intellij.lightning.LightningWebComponentsUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlAttributeDescriptorsProvider;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningWebComponentsAttributeDescriptorProvider implements XmlAttributeDescriptorsProvider {

    /**
     * Returns the empty array at the first failed check, in this order: product disabled by the
     * license check, no virtual file, a file that is not an LWC, or no component for the tag name.
     */
    @Override
    public XmlAttributeDescriptor[] getAttributeDescriptors(XmlTag context) {
        if (LicenseValidator.isProductDisabled()) {
            return XmlAttributeDescriptor.EMPTY;
        }

        final VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(context);

        if (virtualFile == null) {
            return XmlAttributeDescriptor.EMPTY;
        }

        final Project project = context.getProject();
        if (!LightningWebComponentsUtil.isLightningWebComponent(project, virtualFile)) {
            return XmlAttributeDescriptor.EMPTY;
        }

        final LightningWebComponent component = getComponent(context);
        if (component == null) {
            return XmlAttributeDescriptor.EMPTY;
        }

        return getAttributeDescriptors(project, component);
    }

    @Nullable
    private LightningWebComponent getComponent(@Nullable final XmlTag context) {
        // A tag with an empty name gives no component; otherwise the lookup receives both the name
        // and the tag.
        final String name = context.getName();
        if (StringUtil.isEmpty(name)) {
            return null;
        }

        return LightningWebComponentsUtil.getLightningWebComponent(context.getProject(), name, context);
    }

    @NotNull
    public static XmlAttributeDescriptor[] getAttributeDescriptors(@NotNull Project project, @NotNull LightningWebComponent component) {
        final List<LightningWebComponentAttribute> attributes = component.attributes;
        if (ContainerUtil.isEmpty(attributes)) {
            return XmlAttributeDescriptor.EMPTY;
        }

        final List<XmlAttributeDescriptor> result = new ArrayList<>(attributes.size());

        for (final LightningWebComponentAttribute attribute : attributes) {
            result.add(LightningWebComponentsAttributeDescriptor.getAttributeDescriptor(project, attribute));
        }

        ContainerUtil.addAllNotNull(result, LightningWebComponentsDirectivesAttributeDescriptorProvider.getAttributeDescriptors());

        return result.toArray(new XmlAttributeDescriptor[0]);
    }

    @Nullable
    @Override
    public XmlAttributeDescriptor getAttributeDescriptor(String attributeName, XmlTag context) {
        final LightningWebComponent component = getComponent(context);
        if (component == null) {
            return null;
        }

        final LightningWebComponentAttribute attribute = component.getAttribute(attributeName);
        if (attribute == null) {
            return null;
        }

        XmlAttributeDescriptor descriptor = LightningWebComponentsAttributeDescriptor.getAttributeDescriptor(context.getProject(), attribute);
        if (descriptor == null) {
            descriptor = LightningWebComponentsDirectivesAttributeDescriptorProvider.getAttributeDescriptor(attributeName);
        }

        return descriptor;
    }
}
