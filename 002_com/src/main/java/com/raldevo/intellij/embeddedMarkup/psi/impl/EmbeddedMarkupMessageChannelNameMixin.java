/*
 * Resolves the text of a message channel name to the project files that define that channel.
 * doGetReferences turns the text into a metadata name and makes it namespace-relative. It then
 * gets the describe entry for the LightningMessageChannel type from the module's builder and
 * derives the expected filename. Only indexed files whose namespace and metadata name match are
 * kept. All matches go into a single file reference covering the whole element, and that reference
 * maps a new metadata name back into reference-name form.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupMessageChannelName;
import com.raldevo.intellij.embeddedMarkup.psi.reference.EmbeddedMarkupFileReference;
import com.raldevo.intellij.metadata.fileType.LightningMessageChannelFileType;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.MetadataDescribeIndex;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.metadata.DescribeMetadataObject;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupMessageChannelNameMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupMessageChannelName {
  public EmbeddedMarkupMessageChannelNameMixin(@NotNull ASTNode node) {
    super(node);
    if (node == null) {
      $$$reportNull$$$0(0);
    }
  }

  /**
   * Returns an empty list when any lookup step yields null or throws. Otherwise it returns at most
   * one reference, which points at every matching file.
   */
  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    List<PsiReference> references = new LinkedList<>();

    Project project = getProject();

    // The full metadata name, which may carry a namespace, is used for matching at the filter
    // below. The namespace-relative form is used only to build the filename.
    String messageChannelName = LightningMessageChannelFileType.referenceNameToMetadataName(getText());
    String relativeMessageChannelName = NamespaceUtil.toNamespaceRelativeName(project, messageChannelName);

    try {
      Module module = IcPsiUtil.findModuleForPsiElement(this);

      // Each lookup depends on the one before it. A null module, builder or describe index makes
      // metadataObject null, so no reference is produced.
      ForceComBuilder forceComBuilder = module != null? ForceComBuilderManager.getForceComBuilder(module) : null;

      MetadataDescribeIndex describeIndex = forceComBuilder != null? forceComBuilder.getMetadataDescribeIndex() : null;
      DescribeMetadataObject metadataObject = describeIndex != null? describeIndex.getByXmlName("LightningMessageChannel") : null;
      if (metadataObject != null) {
        List<PsiFile> files = new LinkedList<>();
        // The filename is derived from the module, the describe entry and the relative name, so
        // the index lookup below searches by exact file name.
        String filename = IcMetadataUtil.getMetadataFilename(module, metadataObject, relativeMessageChannelName);

        // Candidates come from the filename index, limited to this element's search scope. Each
        // one must then pass isReferenceToMetadata using its own namespace and metadata name
        // against the full channel name.
        for (PsiFile psiFile : FilenameIndex.getFilesByName(project, filename, IcPsiUtil.getSearchScope(this))) {
          String namespace = NamespaceUtil.getNamespace(psiFile);
          String psiName = IcMetadataUtil.getMetadataName(psiFile);
          if (IcMetadataUtil.isReferenceToMetadata(namespace, psiName, messageChannelName, this)) {
            files.add(psiFile);
          }
        }

        // Without a matching file no reference is added, so the element stays unresolved.
        if (!ContainerUtil.isEmpty(files)) {
          // The reference spans the whole element text, from offset 0 to getTextLength(), not just
          // a part of it.
          TextRange range = new TextRange(0, getTextLength());
          references.add(new EmbeddedMarkupFileReference(this, range, files) {
            @Override
            @NotNull
            protected String getNewElementName(@NotNull String name) {
              if (name == null) {
                $$$reportNull$$$0(1);
              }
              // The superclass produces the new metadata name, which is converted back into the
              // reference form used in markup text.
              String metadataName = super.getNewElementName(name);
              String messageChannelReferenceName = LightningMessageChannelFileType.metadataNameToReferenceName(metadataName);
              // A null result from the conversion raises IllegalStateException through index 2
              // instead of being returned.
              if(messageChannelReferenceName == null){
                $$$reportNull$$$0(2);
              }
              return messageChannelReferenceName;
            }
          });
        }
      }
    }
    catch (Exception ignored) {}

    return references;
  }

  /**
   * Index 0 is the constructor's null node and index 1 is a null name passed to getNewElementName;
   * both throw IllegalArgumentException. Index 2 is getNewElementName about to return null and
   * throws IllegalStateException. For index 2 the third slot stays null and is ignored, because
   * that pattern has only two placeholders.
   */
  private static void $$$reportNull$$$0(int i) {
    String message_pattern = (i == 2)
      ? "@NotNull method %s.%s must not return null"
      : "Argument for @NotNull parameter '%s' of %s.%s must not be null";
    Object[] objects = new Object[3];
    switch (i) {
      default:
        objects[0] = "messageChannelName";
        break;
      case 1:
        objects[0] = "filename";
        break;
      case 2:
        objects[0] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupMessageChannelNameMixin$1";
        break;
    }
    switch (i) {
      default:
        objects[1] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupMessageChannelNameMixin";
        break;
      case 1:
        objects[1] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupMessageChannelNameMixin$1";
        break;
      case 2:
        objects[1] = "getNewElementName";
        break;
    }
    switch (i) {
      case 0:
        objects[2] = "<init>";
        break;
      case 1:
        objects[2] = "getNewElementName";
        break;
      case 2:
        break;
    }
    String message = String.format(message_pattern, objects);
    throw (i != 2) ? new IllegalArgumentException(message) : new IllegalStateException(message);
  }
}
