/*
 * Supplies descriptors for tags in Lightning web component markup. Each tag passes a chain of
 * checks: the product is enabled, the tag has a backing file, that file lies in a Lightning bundle
 * directory and has the component content type, and the tag name is non-empty. Any failed check
 * returns null. A tag that passes is resolved to a component by name and wrapped by
 * LightningWebComponentsElementDescriptor.getElementDescriptor.
 */
package com.raldevo.intellij.lwc.completion;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.fileType.LightningWebComponentBundleContentType;
import com.raldevo.intellij.lwc.model.LightningWebComponent;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.source.xml.XmlElementDescriptorProvider;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlElementDescriptor;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public class LightningWebComponentsElementDescriptorProvider implements XmlElementDescriptorProvider {

  /**
   * @see   com.intellij.psi.impl.source.xml.XmlElementDescriptorProvider#getDescriptor(com.intellij.psi.xml.XmlTag)
   */
  @Nullable
  @Override
  public XmlElementDescriptor getDescriptor(XmlTag tag) {
    if (LicenseValidator.isProductDisabled()) {
      return null;
    }
    VirtualFile virtualFile = IcPsiUtil.getVirtualFile(tag);
    // Tags with no backing virtual file get no descriptor.
    if (virtualFile == null) {
      return null;
    }

    final Project project = tag.getProject();
    if (LightningBundleUtil.getLightningBundleDirectory(project, virtualFile) == null) {
      return null;
    }

    // only tags in the component's HTML file get a descriptor
    if (!Objects.equals(LightningWebComponentBundleContentType.COMPONENT.getFileType(), virtualFile.getFileType())) {
      return null;
    }

    final String tagName = tag.getName();
    if (StringUtil.isEmpty(tagName)) {
      return null;
    }
    // The tag is passed as context for resolving the name; an unknown name gives null and so no
    // descriptor.
    LightningWebComponent component = LightningWebComponentsUtil.getLightningWebComponent(project, tagName, tag);
    if (component != null) {
      return LightningWebComponentsElementDescriptor.getElementDescriptor(project, component);
    }
    return null;
  }
}
