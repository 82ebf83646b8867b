/*
 * Resolves a message-channel name in markup to the channel metadata files it names. It strips the
 * trailing __c suffix and the namespace, builds the file name, and adds the -meta.xml ending in
 * SFDX modules. It then looks the name up in the file index, keeps files whose namespace and
 * metadata name match, and returns one reference spanning the whole name, cached by the
 * superclass.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.EmbeddedMarkupMessageChannelName;
import com.raldevo.intellij.psi.reference.EmbeddedMarkupFileReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupMessageChannelNameMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupMessageChannelName {

  /**
   * Public so other code can build or recognise channel file names with the same extension.
   */
  public static final String MESSAGE_CHANNEL_EXTENSION = "messageChannel";
  public static final String MESSAGE_CHANNEL_DOT_EXTENSION = "." + MESSAGE_CHANNEL_EXTENSION;

  public EmbeddedMarkupMessageChannelNameMixin(@NotNull ASTNode messageChannelName) {
    super(messageChannelName);
  }

  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    final List<PsiReference> references = new LinkedList<>();

    final Project project = getProject();
    final String identifier = getText();
    // Cuts at the last __c only; text without it passes through whole, e.g. Orders__c becomes
    // Orders and Orders stays Orders.
    final String identifierWithoutNamespace =
        StringUtil.substringBeforeLast(identifier, "__c");

    final String identifierWithoutExtension =
            ApexLanguage.toNamespaceRelativeName(project, identifierWithoutNamespace);

    // For example Orders gives Orders.messageChannel.
    String messageChannelFileName = identifierWithoutExtension + MESSAGE_CHANNEL_DOT_EXTENSION;

    Module module = ApexPsiUtil.findModuleForPsiElement(this);
    // SFDX source layout stores the channel as Orders.messageChannel-meta.xml, so the index must
    // be searched for that longer name.
    if(SfdxUtil.isSfdxModule(module)) {
      messageChannelFileName = messageChannelFileName + "-meta.xml";
    }

    PsiFile[] messageChannelFiles =
            FilenameIndex.getFilesByName(project, messageChannelFileName, ApexDeclarationUtil.getSearchScope(this));

    // Guards against both a null and an empty result before filtering.
    if (messageChannelFiles != null && messageChannelFiles.length > 0) {
      final List<PsiFile> psiFiles = new LinkedList<>();
      for (PsiFile psiFile : messageChannelFiles) {
          // Unlike content assets, the match uses the identifier with __c stripped, so it must
          // agree with the metadata name without that suffix.
          if (ApexLanguage.isReferenceToMetadata(ApexLanguage.getNamespace(psiFile), RaldeVoMetadataUtil.getMetadataName(psiFile), identifierWithoutNamespace, this)) {
            psiFiles.add(psiFile);
          }
      }

      if (!ContainerUtil.isEmpty(psiFiles)) {
        // The reference covers offsets 0 to the text length, making the whole name the link.
        TextRange textRange = new TextRange(0, getTextLength());
        references.add(new EmbeddedMarkupFileReference(this, textRange, psiFiles));
      }
    }

    return references;
  }

}
