/*
 * Supplies attribute descriptors for tags in component template files. A tag's name is resolved to
 * a component model; each of its attributes becomes a descriptor from
 * LightningWebComponentsAttributeDescriptor, with the directive descriptors appended after them.
 * Single-name lookups fall back to the directive provider whenever the tag or attribute is not
 * known.
 */
package com.raldevo.intellij.lwc.completion;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.fileType.LightningWebComponentBundleContentType;
import com.raldevo.intellij.lwc.model.LightningWebComponent;
import com.raldevo.intellij.lwc.model.LightningWebComponentAttribute;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlAttributeDescriptorsProvider;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("WeakerAccess")
public class LightningWebComponentsAttributeDescriptorProvider implements XmlAttributeDescriptorsProvider{

    @Override
    public XmlAttributeDescriptor[] getAttributeDescriptors(final XmlTag tag) {
        // Every early exit returns the shared empty array, so no component or directive attributes
        // are offered.
        if (LicenseValidator.isProductDisabled()) {
            return XmlAttributeDescriptor.EMPTY;
        }

        final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(tag);

        // Ignore non-physical files
        if (virtualFile == null) {
            return XmlAttributeDescriptor.EMPTY;
        }

        final Project project = tag.getProject();

        // Ignore non LWC Bundle files
        if (LightningBundleUtil.getLightningBundleDirectory(project, virtualFile) == null) {
            return XmlAttributeDescriptor.EMPTY;
        }

        // Ignore non LWC Component files
        if (!Objects.equals(LightningWebComponentBundleContentType.COMPONENT.getFileType(), virtualFile.getFileType())) {
            return XmlAttributeDescriptor.EMPTY;
        }

        final LightningWebComponent component = getComponent(tag);
        if (component == null) {
            return XmlAttributeDescriptor.EMPTY;
        }

        return getAttributeDescriptors(project, component);
    }

    @Nullable
    private LightningWebComponent getComponent(@Nullable XmlTag psi) {

        // Examine the selected tag
        final String name = psi.getName();
        if (StringUtil.isEmpty(name)) {
            return null;
        }

        // Look up the Lightning web component named by the tag
        return LightningWebComponentsUtil.getLightningWebComponent(psi.getProject(), name, psi);
    }

    @NotNull
    public static XmlAttributeDescriptor[] getAttributeDescriptors(@NotNull final Project project, @NotNull final LightningWebComponent component) {

        // Register component attributes
        final List<XmlAttributeDescriptor> attrs = new LinkedList<>();
        // Component attributes come first and directives follow, in the order the list keeps.
        for (final LightningWebComponentAttribute attribute : component.attributes) {
            attrs.add(LightningWebComponentsAttributeDescriptor.getAttributeDescriptor(project, attribute));
        }

        // Register directive attributes
        final XmlAttributeDescriptor[] directiveAttrs = LightningWebComponentsDirectivesAttributeDescriptorProvider.getAttributeDescriptors(project);
        // Null entries in the directive array are skipped.
        ContainerUtil.addAllNotNull(attrs, directiveAttrs);

        // Return the list of all attributes
        final XmlAttributeDescriptor[] attributes = attrs.toArray(new XmlAttributeDescriptor[0]);
        assert attributes != null;
        return attributes;
    }

    @Nullable
    @Override
    public XmlAttributeDescriptor getAttributeDescriptor(final String name, final XmlTag psi) {
        final Project project = psi.getProject();
        final LightningWebComponent component = getComponent(psi);
        if (component == null) {
            // Note: This could be an element or HTML attribute
            return LightningWebComponentsDirectivesAttributeDescriptorProvider.getAttributeDescriptor(project, name);
        }

        // The attribute is looked up by name on the component; if none matches, the name may still
        // be a directive.
        final LightningWebComponentAttribute attribute = component.getAttribute(name);
        if (attribute == null) {
            // Note: This is something we don't know about

            // Attempt to detect a directive
            return LightningWebComponentsDirectivesAttributeDescriptorProvider.getAttributeDescriptor(project, name);
        }
        XmlAttributeDescriptor attributeDescriptor = LightningWebComponentsAttributeDescriptor.getAttributeDescriptor(project, attribute);
        if (attributeDescriptor == null) {
            // Attempt to detect a directive
            attributeDescriptor = LightningWebComponentsDirectivesAttributeDescriptorProvider.getAttributeDescriptor(project, name);
        }
        return attributeDescriptor;
    }

}
