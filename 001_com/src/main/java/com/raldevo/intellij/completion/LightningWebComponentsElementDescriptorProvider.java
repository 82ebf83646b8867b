/*
 * Chooses the XML element descriptor for a tag in a Lightning web component file. It returns null,
 * leaving the tag to other providers, when the product is disabled, the tag has no backing file,
 * the file is not a Lightning web component, the tag name is empty, or no component matches the
 * name. Otherwise it hands the resolved component to the element descriptor factory, which shares
 * descriptors for standard components per project.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningWebComponent;
import com.raldevo.intellij.lightning.LightningWebComponentsUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.source.xml.XmlElementDescriptorProvider;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlElementDescriptor;

import org.jetbrains.annotations.Nullable;

public class LightningWebComponentsElementDescriptorProvider implements XmlElementDescriptorProvider {

    @Nullable
    public XmlElementDescriptor getDescriptor(XmlTag xmlTag) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }
        final VirtualFile vf = ApexPsiUtil.getVirtualFile(xmlTag);
        if (vf == null) {
            return null;
        }
        final Project project = xmlTag.getProject();
        // Checks that the tag's file belongs to a Lightning web component; tags in other files get
        // no component descriptor.
        if (!LightningWebComponentsUtil.isLightningWebComponent(project, vf)) {
            return null;
        }
        final String componentName = xmlTag.getName();
        // skip empty tags
        if (StringUtil.isEmpty(componentName)) {
            return null;
        }

        // The tag is passed along with its name, so the lookup can depend on where the tag
        // appears.
        final LightningWebComponent component = LightningWebComponentsUtil.getLightningWebComponent(project, componentName, xmlTag);
        if (component == null) {
            return null;
        }
        return LightningWebComponentsElementDescriptor.getElementDescriptor(project, component);
    }
}
