/*
 * Resolves a resource name written in embedded markup to the static resources it names.
 * doGetReferences turns the element text into a namespace-relative name and finds the matching
 * resource metadata files through the filename index. It maps each of those files to the resource
 * file or bundle directory it describes, then keeps the ones whose namespace and metadata name
 * match the text. All matches share one EmbeddedMarkupFileReference covering the whole element,
 * and with no match the returned list is empty.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupResourceName;
import com.raldevo.intellij.embeddedMarkup.psi.reference.EmbeddedMarkupFileReference;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.staticResource.fileType.StaticResourceFileTypeDetector;
import com.raldevo.intellij.staticResource.util.StaticResourceBundleUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupResourceNameMixin extends PsiReferenceCacheHolderImpl
    implements EmbeddedMarkupResourceName {

  public EmbeddedMarkupResourceNameMixin(@NotNull ASTNode resourceName) {
    super(resourceName);
  }

  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    List<PsiReference> references = new LinkedList<PsiReference>();

    Project project = getProject();
    String referenceText = getText();
    String resourceBundleName = NamespaceUtil.toNamespaceRelativeName(project, referenceText);
    // The index lookup uses the namespace-relative form plus the metadata suffix. For example, a
    // relative name of logo searches for logo.resource-meta.xml within the scope IcPsiUtil gives
    // for this element.
    Collection<VirtualFile> metaXmlFiles =
        FilenameIndex.getVirtualFilesByName(
            resourceBundleName + ".resource-meta.xml",
            IcPsiUtil.getSearchScope(this));

    // When no metadata file is found, no reference is built and the empty list is returned.
    if (!ContainerUtil.isEmpty(metaXmlFiles)) {
      List<PsiFileSystemItem> referencedResources = new LinkedList<PsiFileSystemItem>();

      for (VirtualFile resource : metaXmlFiles) {
        VirtualFile resourceFile = MetaXmlFileType.getMetadataFile(resource);

        // Only a static resource file or a static resource bundle directory qualifies. Any other
        // file the metadata points to is skipped.
        if (StaticResourceFileTypeDetector.isInstance(resourceFile)
            || StaticResourceBundleUtil.isStaticResourceBundleDirectory(resourceFile)) {
          PsiFileSystemItem resourceItem = IcFileUtil.findFileSystemItem(project, resourceFile);

          // A matching file name is not enough. The item's namespace and metadata name must also
          // match the full reference text, so same-named resources in other namespaces are
          // dropped, as are files with no PSI item.
          if (resourceItem != null
              && IcMetadataUtil.isReferenceToMetadata(
                  NamespaceUtil.getNamespace(resourceItem),
                  IcMetadataUtil.getMetadataName(resourceItem),
                  referenceText,
                  this)) {
            referencedResources.add(resourceItem);
          }
        }
      }

      if (!ContainerUtil.isEmpty(referencedResources)) {
        // One reference holds every matching item. Its range, 0 to getTextLength(), spans the
        // whole element text: for example 0 to 4 for a four-character name.
        PsiReference referenceToResource =
            new EmbeddedMarkupFileReference(
                this, new TextRange(0, getTextLength()), referencedResources);
        references.add(referenceToResource);
      }
    }

    return references;
  }
}
