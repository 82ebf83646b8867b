/*
 * Describes a Lightning web component used as a custom element in markup, so the IDE's XML support
 * can resolve its name, attributes and declaration. The static factory gives one shared descriptor
 * per standard component, held in a per-project map keyed by upper-cased name, while each call for
 * a custom component builds a fresh descriptor. Attributes come from
 * LightningWebComponentsAttributeDescriptorProvider, and child tags are accepted as any element.
 * The declaration is found lazily through a project-level cached value: a property of the
 * framework's component JSON file for standard components, or a file in the matching bundle for
 * custom ones.
 */
package com.raldevo.intellij.lwc.completion;

import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.fileType.LightningWebComponentBundleContentType;
import com.raldevo.intellij.lwc.model.LightningWebComponent;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcKeyUtil;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider.Result;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlElementsGroup;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.impl.schema.AnyXmlElementDescriptor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * LightningWebComponent custom element
 *
 */
@SuppressWarnings("WeakerAccess")
public class LightningWebComponentsElementDescriptor implements XmlElementDescriptor {
  /**
   * Project user-data key for the map of shared standard-component descriptors; the map is created
   * on first use in getElementDescriptor.
   */
  private static final Key<Map<String, LightningWebComponentsElementDescriptor>> LWC_STANDARD_COMPONENTS_CACHE_KEY =
    IcKeyUtil.createProjectKey("LWC_STANDARD_COMPONENTS");

  private final Project project;
  private final LightningWebComponent component;

  /**
   * Given context project and component return the element descriptor. Descriptors of standard components are
   * cached per project; for a custom component a new descriptor is created on each call.
   *
   * @param project   project in context
   * @param component component
   * @return element descriptor
   */
  @Nullable
  public static LightningWebComponentsElementDescriptor getElementDescriptor(@NotNull Project project,
                                                                              @NotNull LightningWebComponent component) {
    LightningWebComponentsElementDescriptor elementDescriptor = null;
    // Standard components share descriptors, so repeated calls with the same name in one project
    // return the same instance.
    if (!component.custom) {
      // return cached descriptor
      Map<String, LightningWebComponentsElementDescriptor> descriptorCache = project.getUserData(LWC_STANDARD_COMPONENTS_CACHE_KEY);
      if (descriptorCache == null) {
        // Double-checked creation: the second read inside the lock stops two threads from each
        // installing their own map, which would lose descriptors cached in the other.
        synchronized (LightningWebComponentsElementDescriptor.class) {
          descriptorCache = project.getUserData(LWC_STANDARD_COMPONENTS_CACHE_KEY);
          if (descriptorCache == null) {
            descriptorCache = new HashMap<>();
            project.putUserData(LWC_STANDARD_COMPONENTS_CACHE_KEY, descriptorCache);
          }
        }
      }
      // Upper-casing makes the lookup ignore case, e.g. 'myButton' and 'MYBUTTON' both map to the
      // key 'MYBUTTON'.
      String key = component.name.toUpperCase();
      elementDescriptor = descriptorCache.get(key);
      if (elementDescriptor == null) {
        // Rechecks under the lock so a descriptor stored by another thread between the first
        // lookup and here is reused rather than replaced.
        synchronized (LightningWebComponentsElementDescriptor.class) {
          elementDescriptor = descriptorCache.get(key);
          if (elementDescriptor == null) {
            elementDescriptor = new LightningWebComponentsElementDescriptor(project, component);
            descriptorCache.put(key, elementDescriptor);
          }
        }
      }
    }
    else {
      // generate descriptor based on current context
      elementDescriptor = new LightningWebComponentsElementDescriptor(project, component);
    }
    return elementDescriptor;
  }

  /**
   * Private so that callers go through getElementDescriptor and standard components hit the cache.
   */
  private LightningWebComponentsElementDescriptor(@NotNull Project project,
                                                   @NotNull LightningWebComponent component) {
    this.project = project;
    this.component = component;
  }

  @Override
  public String getQualifiedName() {
    return component.name;
  }

  @Override
  public String getDefaultName() {
    return component.name;
  }

  @Override
  public XmlElementDescriptor[] getElementsDescriptors(XmlTag context) {
    return EMPTY_ARRAY;
  }

  @Nullable
  @Override
  public XmlElementDescriptor getElementDescriptor(XmlTag childTag, XmlTag contextTag) {
    // Any child tag is accepted without validation; the namespace descriptor passed along is null,
    // as getNSDescriptor always returns.
    return new AnyXmlElementDescriptor(this, getNSDescriptor());
  }

  @Override
  public XmlAttributeDescriptor[] getAttributesDescriptors(@Nullable XmlTag context) {
    // Prefers the project of the tag being edited, falling back to the descriptor's own project
    // when no tag is given.
    return LightningWebComponentsAttributeDescriptorProvider.getAttributeDescriptors(context != null ? context.getProject() : project, component);
  }

  @Nullable
  @Override
  public XmlAttributeDescriptor getAttributeDescriptor(String attributeName, @Nullable XmlTag context) {
    // Linear scan comparing names without regard to case; the first match wins, and null means the
    // component has no such attribute.
    for (XmlAttributeDescriptor descriptor : getAttributesDescriptors(context)) {
      if (StringUtil.equalsIgnoreCase(attributeName, descriptor.getName())) {
        return descriptor;
      }
    }
    return null;
  }

  @Nullable
  public XmlAttributeDescriptor getAttributeDescriptor(XmlAttribute attr) {
    // A null attribute yields null; otherwise the attribute's owning tag serves as the lookup
    // context.
    XmlTag parent = attr != null ? attr.getParent() : null;
    return attr != null ? getAttributeDescriptor(attr.getName(), parent) : null;
  }

  @Nullable
  @Override
  public XmlNSDescriptor getNSDescriptor() {
    return null;
  }

  @Nullable
  @Override
  public XmlElementsGroup getTopGroup() {
    return null;
  }

  @Override
  public int getContentType() {
    return 1;
  }

  @Nullable
  @Override
  public String getDefaultValue() {
    return null;
  }

  @Nullable
  @Override
  public PsiElement getDeclaration() {
    // Custom and standard components are declared in different places, so each has its own lookup
    // helper.
    return component.custom ? getCustomComponentDeclaration() : getStandardComponentDeclaration();
  }

  /**
   * @return component declaration from framework managed component metadata file
   */
  @Nullable
  private PsiElement getStandardComponentDeclaration() {
    // The result is cached on the project under a key built from the component name, so later
    // calls skip the JSON scan until the dependencies reported for that file change.
    return CachedValuesManager.getManager(project)
      .getCachedValue(project, getCacheKey(), () -> {
        PsiFile lightningFile = LightningWebComponentsUtil.getLightningWebComponentsJsonFile(project);
        if (lightningFile instanceof JsonFile) {
          JsonFile jsonFile = (JsonFile) lightningFile;
          // Matches on originalName, not name, comparing top-level property keys without regard to
          // case; the first matching property is the declaration.
          String targetName = component.originalName;
          for (JsonProperty property : ((JsonObject) jsonFile.getTopLevelValue()).getPropertyList()) {
            if (StringUtil.equalsIgnoreCase(targetName, property.getName())) {
              return Result.create(property, IcCacheUtil.getCacheDependencies(lightningFile));
            }
          }
        }

        // No components file, or no matching property, gives a null declaration.
        return null;
      }, false);
  }

  /**
   * @return component declaration file from the bundle of the custom component's meta xml
   */
  @Nullable
  private PsiElement getCustomComponentDeclaration() {
    return CachedValuesManager.getManager(project)
      .getCachedValue(project, getCacheKey(), () -> {
        // Builds the meta file name from the original name and the controller extension, e.g.
        // originalName 'myCard' with extension 'js' gives 'myCard.js-meta.xml'.
        final String componentFileName = component.originalName + "." + LightningWebComponentBundleContentType.CONTROLLER.getExtension() + "-meta.xml";
        // The false argument makes the name match ignore case, and only files in project scope are
        // searched.
        Collection<VirtualFile> allFiles = FilenameIndex.getVirtualFilesByName(project, componentFileName, false, GlobalSearchScope
          .projectScope(project));
        if (!ContainerUtil.isEmpty(allFiles)) {
          for (VirtualFile virtualFile : allFiles) {
            VirtualFile lightningDir = LightningBundleUtil.getLightningBundleDirectory(project, virtualFile);
            // Skips meta files that do not sit in a bundle directory of the LWC type.
            if (lightningDir != null && LightningBundleUtil.getLightningBundleType(project, lightningDir) == LightningBundleType.LWC) {
              // Picks the declaration target in order of preference: the component markup file,
              // then the controller, then the style file.
              VirtualFile targetFile = LightningBundleUtil.getLightningBundleContentFile(lightningDir, LightningWebComponentBundleContentType.COMPONENT);
              if (targetFile == null) {
                targetFile = LightningBundleUtil.getLightningBundleContentFile(lightningDir, LightningWebComponentBundleContentType.CONTROLLER);
              }
              if (targetFile == null) {
                targetFile = LightningBundleUtil.getLightningBundleContentFile(lightningDir, LightningWebComponentBundleContentType.STYLE);
              }
              if (targetFile != null) {
                PsiFile controllerFile = PsiManager.getInstance(project).findFile(targetFile);
                if (controllerFile != null) {
                  String namespace = NamespaceUtil.getNamespace(controllerFile);
                  // Several bundles can share a name; only one whose namespace equals the
                  // component's, ignoring case, is returned, and the first such bundle in the
                  // search results wins.
                  if (StringUtil.equalsIgnoreCase(component.namespace, namespace)) {
                    return Result.create(controllerFile, IcCacheUtil.getCacheDependencies(controllerFile));
                  }
                }
              }
            }
          }
        }
        return null;
      }, false);
  }

  /**
   * Key text joins the class name and the upper-cased component name, e.g.
   * 'LightningWebComponentsElementDescriptor.MYCARD', so names differing only in case share one
   * cache slot.
   */
  @NotNull
  private Key<CachedValue<PsiElement>> getCacheKey() {
    //noinspection ConstantConditions
    return IcKeyUtil.createProjectKey(LightningWebComponentsElementDescriptor.class.getSimpleName() + "." + component.name.toUpperCase());
  }

  @Override
  public String getName(PsiElement context) {
    return component.name;
  }

  @Override
  public String getName() {
    return component.name;
  }

  @Override
  public void init(PsiElement element) {
  }

  @NotNull
  @Override
  public Object[] getDependencies() {
    //noinspection ConstantConditions
    return EMPTY_ARRAY;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other == null || getClass() != other.getClass()) {
      return false;
    }
    LightningWebComponentsElementDescriptor rhs = (LightningWebComponentsElementDescriptor) other;
    return new EqualsBuilder()
      .append(project, rhs.project)
      .append(component, rhs.component)
      .isEquals();
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37)
      .append(project)
      .append(component)
      .toHashCode();
  }
}
