/*
 * Describes a tag that uses a custom component, for XML completion and validation in embedded
 * markup. The tag name serves as every name, and children and content are unrestricted. Attributes
 * come from the component's file, located through EmbeddedMarkupUtil. An embedded markup component
 * contributes its declared attribute tags. A Lightning Web Component contributes the attributes of
 * its own element descriptor, each wrapped for this markup. Looking up one attribute by name
 * rebuilds that whole list on each call.
 */
package com.raldevo.intellij.embeddedMarkup.completion;

import com.raldevo.intellij.aura.completion.AuraLightningWebComponentsAttributeDescriptorWrapper;
import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupComponentFile;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.lwc.completion.LightningWebComponentsElementDescriptor;
import com.raldevo.intellij.lwc.model.LightningWebComponent;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlElementsGroup;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.impl.schema.AnyXmlElementDescriptor;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupCustomElementDescriptor implements XmlElementDescriptor {
  private final XmlTag tag;

  public EmbeddedMarkupCustomElementDescriptor(final XmlTag tag) {
    this.tag = tag;
  }

  @Override
  public String getQualifiedName() {
    return tag.getName();
  }

  @Override
  public String getDefaultName() {
    return tag.getName();
  }

  @Override
  public XmlElementDescriptor[] getElementsDescriptors(final XmlTag context) {
    return XmlElementDescriptor.EMPTY_ARRAY;
  }

  @Nullable
  @Override
  public XmlElementDescriptor getElementDescriptor(XmlTag childTag, XmlTag contextTag) {
    // Any child tag is allowed, described by a generic descriptor that shares this tag's namespace
    // descriptor.
    return new AnyXmlElementDescriptor(this, getNSDescriptor());
  }

  @Override
  public XmlAttributeDescriptor[] getAttributesDescriptors(@Nullable final XmlTag context) {
    final List<XmlAttributeDescriptor> descriptors = new LinkedList<>();
    // The component file is located from the context tag. When it is neither kind of component
    // file, the result is an empty array.
    final PsiFile componentFile = EmbeddedMarkupUtil.getCustomComponentFile(context);
    if (componentFile instanceof EmbeddedMarkupComponentFile) {
      final EmbeddedMarkupComponentFile embeddedMarkupComponentFile = (EmbeddedMarkupComponentFile) componentFile;
      final XmlTag componentTag = embeddedMarkupComponentFile.getComponentTag();
      final List<XmlTag> attributeTags = embeddedMarkupComponentFile.getAttributeTags();
      for(final XmlTag attributeTag : attributeTags) {
        // Each declared attribute tag becomes one descriptor, paired with the component's root
        // tag.
        descriptors.add(new EmbeddedMarkupCustomAttributeDescriptor(componentTag, attributeTag));
      }
    } else if (LightningWebComponentsUtil.isLightningWebComponent(componentFile)) {
      // for Lightning Web Components, we'll proxy the descriptor to the underlying component
      final Project project = context.getProject();
      // The file's base name is converted to kebab case and prefixed with its namespace, which
      // defaults to c, to form the element name the LWC lookup uses. For example, a base name
      // converted to my-button is looked up as c-my-button.
      final String componentName =
          LightningWebComponentsUtil.camelCasedToKebabCased(FileUtilRt.getNameWithoutExtension(componentFile.getName()));
      String namespace = NamespaceUtil.getNamespace(componentFile);
      if (StringUtil.isEmpty(namespace)) {
        namespace = "c";
      }
      final LightningWebComponent lightningWebComponent =
          LightningWebComponentsUtil.getLightningWebComponent(project, namespace + "-" + componentName, context);
      if (lightningWebComponent != null) {
        final XmlAttributeDescriptor[] attributeDescriptors =
            LightningWebComponentsElementDescriptor.getElementDescriptor(project, lightningWebComponent).getAttributesDescriptors(context);
        // A missing component or an empty attribute list adds nothing.
        if (!ArrayUtil.isEmpty(attributeDescriptors)) {
          for(XmlAttributeDescriptor attributeDescriptor : attributeDescriptors) {
            descriptors.add(new AuraLightningWebComponentsAttributeDescriptorWrapper(attributeDescriptor));
          }
        }
      }
    }

    return descriptors.toArray(new XmlAttributeDescriptor[0]);
  }

  @Nullable
  @Override
  public XmlAttributeDescriptor getAttributeDescriptor(final String attributeName, @Nullable final XmlTag context) {
    for(XmlAttributeDescriptor descriptor : getAttributesDescriptors(context)) {
      // Names match case-insensitively; the first match in list order wins, and no match gives
      // null.
      if (StringUtil.equalsIgnoreCase(descriptor.getName(), attributeName)) {
        return descriptor;
      }
    }

    return null;
  }

  @Nullable
  @Override
  public XmlAttributeDescriptor getAttributeDescriptor(final XmlAttribute attribute) {
    // Uses this descriptor's own tag as context rather than the attribute's parent tag.
    return getAttributeDescriptor(attribute.getName(), tag);
  }

  @Override
  public XmlNSDescriptor getNSDescriptor() {
    return EmbeddedMarkupNSDescriptor.getInstance(tag);
  }

  @Nullable
  @Override
  public XmlElementsGroup getTopGroup() {
    return null;
  }

  @Override
  public int getContentType() {
    return XmlElementDescriptor.CONTENT_TYPE_ANY;
  }

  @Nullable
  @Override
  public String getDefaultValue() {
    return null;
  }

  @Override
  public PsiElement getDeclaration() {
    // Points at the component's root tag when the component file has one, otherwise at whatever
    // file was found.
    final PsiFile customComponentFile = EmbeddedMarkupUtil.getCustomComponentFile(tag);
    if (customComponentFile instanceof EmbeddedMarkupComponentFile) {
      final XmlTag componentTag = ((EmbeddedMarkupComponentFile) customComponentFile).getComponentTag();
      if (componentTag != null) {
        return componentTag;
      }
    }

    return customComponentFile;
  }

  @Override
  public String getName(final PsiElement context) {
    return tag.getName();
  }

  @Override
  public String getName() {
    return tag.getName();
  }

  @Override
  public void init(final PsiElement element) {

  }

  @NotNull
  @Override
  public Object[] getDependencies() {
    // Returns an empty array, so no dependencies are reported for this descriptor.
    return XmlElementDescriptor.EMPTY_ARRAY;
  }
}
