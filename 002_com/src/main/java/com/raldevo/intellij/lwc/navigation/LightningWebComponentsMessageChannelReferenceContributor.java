/*
 * Resolves LWC import sources of the form "@salesforce/messageChannel/<name>" to the module's
 * Lightning Message Channel metadata files. isApplicable limits the contributor to ES6
 * from-clauses whose unquoted text starts with that prefix. doGetAllReferences then converts the
 * channel name to a metadata name and looks up candidate files by filename in the element's search
 * scope. It keeps only files whose namespace and metadata name match, and wraps them in a single
 * file reference spanning the whole unquoted import text.
 */
package com.raldevo.intellij.lwc.navigation;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.lwc.psi.reference.ES6FromClauseFileReference;
import com.raldevo.intellij.metadata.fileType.LightningMessageChannelFileType;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.MetadataDescribeIndex;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.metadata.DescribeMetadataObject;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningWebComponentsMessageChannelReferenceContributor extends AbstractLightningWebComponentsReferenceContributor {
    /**
     * The text after this prefix is the channel name; an import made of the prefix alone yields no
     * reference.
     */
    public static final String SALESFORCE_MESSAGE_CHANNEL_PREFIX = "@salesforce/messageChannel/";

    @Override
    protected @NotNull PsiReference[] doGetAllReferences(@NotNull String unquotedRefText, @NotNull PsiElement element, int i, @Nullable PsiReferenceProvider psiReferenceProvider) {
        List<PsiReference> references = new LinkedList<>();

        if (StringUtil.startsWithIgnoreCase(unquotedRefText, SALESFORCE_MESSAGE_CHANNEL_PREFIX)) {
            String messageChannelName = StringUtil.substringAfter(unquotedRefText, SALESFORCE_MESSAGE_CHANNEL_PREFIX);

            if (StringUtil.isNotEmpty(messageChannelName)) {
                // The converted name, possibly qualified as "ns.Channel", is kept intact for the
                // namespace-aware check against each candidate file.
                String name = LightningMessageChannelFileType.referenceNameToMetadataName(messageChannelName);

                // Only the part after the first dot builds the filename, e.g. name "ns.Channel"
                // gives matchName "Channel"; an unqualified name is used as is.
                String matchName = name;
                if (name.contains(".")) {
                    matchName = StringUtil.substringAfter(name, ".");
                }

                try {
                    // Each step may yield null (no module, no builder, no describe index, or no
                    // LightningMessageChannel entry), and any null ends the search with no
                    // reference.
                    Module module = IcPsiUtil.findModuleForPsiElement(element);
                    ForceComBuilder forceComBuilder = module != null ? ForceComBuilderManager.getForceComBuilder(module) : null;
                    MetadataDescribeIndex describeIndex = forceComBuilder != null ? forceComBuilder.getMetadataDescribeIndex() : null;
                    DescribeMetadataObject describeMetadataObject = describeIndex != null ? describeIndex.getByXmlName("LightningMessageChannel") : null;
                    if (describeMetadataObject != null) {
                        // The filename is derived from the describe entry for the type, so it
                        // follows that type's naming; same-named files from other namespaces are
                        // filtered out next.
                        PsiFile[] files = FilenameIndex.getFilesByName(element.getProject(), IcMetadataUtil.getMetadataFilename(module, describeMetadataObject, matchName), IcPsiUtil.getSearchScope(element));
                        if (files != null && files.length > 0) {
                            List<PsiFile> matchingFiles = new LinkedList<>();
                            for (PsiFile file : files) {
                                // A file counts only if its own namespace and metadata name refer
                                // to the full, possibly qualified, name for this element.
                                if (IcMetadataUtil.isReferenceToMetadata(NamespaceUtil.getNamespace(file), IcMetadataUtil.getMetadataName(file), name, element)) {
                                    matchingFiles.add(file);
                                }
                            }

                            if (!ContainerUtil.isEmpty(matchingFiles)) {
                                // The range starts at offset i and covers the whole unquoted text,
                                // prefix included, e.g. i = 1 and a 40-character text give 1..41.
                                TextRange textRange = new TextRange(i, i + unquotedRefText.length());
                                references.add(new ES6FromClauseFileReference<PsiFile>(element, textRange, matchingFiles) {
                                    @Override
                                    protected @NotNull String getFilename(@NotNull String metadataName) {
                                        // Filenames produced by the base reference are mapped back
                                        // into the reference-name form used in the import string.
                                        return LightningMessageChannelFileType.metadataNameToReferenceName(super.getFilename(metadataName));
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        return references.toArray(new PsiReference[0]);
    }

    @Override
    public boolean isApplicable(@NotNull PsiElement host) {
        // The base class check must pass first; the host must then be an ES6 from-clause whose
        // unquoted text begins with the prefix, matched case-sensitively because String.matches
        // compares the whole string against the pattern.
        boolean result = super.isApplicable(host);

        if (result) {
            if (host instanceof ES6FromClause) {
                ES6FromClause fromClause = (ES6FromClause)host;
                String referenceText = fromClause.getReferenceText();
                referenceText = StringUtil.unquoteString(referenceText);
                if (referenceText.matches("^" + SALESFORCE_MESSAGE_CHANNEL_PREFIX + ".*")) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        }

        return result;
    }
}
