/*
 * Resolves an scontrol name in embedded markup to the .scontrol files it names. doGetReferences
 * converts the element text to a namespace-relative name and looks up files called that name plus
 * .scontrol through the filename index. It keeps the files whose namespace and metadata name match
 * the text. Matches are wrapped in one EmbeddedMarkupFileReference over the whole element;
 * otherwise the list stays empty.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupScontrolName;
import com.raldevo.intellij.embeddedMarkup.psi.reference.EmbeddedMarkupFileReference;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupScontrolNameMixin extends PsiReferenceCacheHolderImpl
    implements EmbeddedMarkupScontrolName {
  /**
   * The extension alone and with its leading dot. The dotted form is appended to names for the
   * index lookup.
   */
  public static final String SCONTROL_EXTENSION = "scontrol";
  public static final String SCONTROL_DOT_EXTENSION = "." + SCONTROL_EXTENSION;

  public EmbeddedMarkupScontrolNameMixin(@NotNull ASTNode scontrolName) {
    super(scontrolName);
  }

  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    List<PsiReference> references = new LinkedList<PsiReference>();

    Project project = getProject();
    String referenceText = getText();
    // For a relative name of header, the lookup is for header.scontrol inside the scope IcPsiUtil
    // returns for this element.
    String resourceBundleName = NamespaceUtil.toNamespaceRelativeName(project, referenceText);
    PsiFile[] metaXmlFiles =
        FilenameIndex.getFilesByName(project,
                resourceBundleName + SCONTROL_DOT_EXTENSION,
                IcPsiUtil.getSearchScope(this));

    // The files found are the scontrol files themselves, so unlike resource names no step maps
    // metadata to a content file.
    if (metaXmlFiles != null && metaXmlFiles.length > 0) {
      List<PsiFile> referencedResources = new LinkedList<PsiFile>();

      for (PsiFile resource : metaXmlFiles) {
        // Only files whose namespace and metadata name match the reference text are kept;
        // same-named files elsewhere are ignored.
        if (IcMetadataUtil.isReferenceToMetadata(NamespaceUtil.getNamespace(resource),
            IcMetadataUtil.getMetadataName(resource),
            referenceText,
            this)) {
          referencedResources.add(resource);
        }
      }

      if (!ContainerUtil.isEmpty(referencedResources)) {
        PsiReference referenceToResource =
            new EmbeddedMarkupFileReference(this,
                new TextRange(0, getTextLength()),
                referencedResources);
        references.add(referenceToResource);
      }
    }

    return references;
  }
}
