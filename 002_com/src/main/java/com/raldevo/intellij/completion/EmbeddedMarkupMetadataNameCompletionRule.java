/*
 * Builds completion entries for metadata names in embedded markup. It gathers every file with the
 * configured extension, plus the static resource bundle directories, into one set. From these it
 * keeps source files and bundle directories, and turns each into a lookup element wrapped in an
 * EmbeddedMarkupCompletion. The lookup matches on the bare metadata name. The name recorded on the
 * completion gets a "namespace__" prefix when the item's namespace differs from the element being
 * completed. Bundle directories resolve to a PsiDirectory and everything else to a PsiFile, and
 * that choice also picks the icon.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

public class EmbeddedMarkupMetadataNameCompletionRule extends EmbeddedMarkupCompletionRule {
    private static final Logger LOG = Logger.getInstance(EmbeddedMarkupMetadataNameCompletionRule.class);

    /**
     * Extension handed to FilenameIndex.getAllFilesByExt to find candidate metadata files; it must
     * be in whatever form that index lookup expects.
     */
    private final String extension;

    public EmbeddedMarkupMetadataNameCompletionRule(String id, IElementType elementType, String extension) {
        super(id, elementType);
        this.extension = extension;
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters, PsiElement contextElement, PsiElement currentElement, List<PsiElement> beforeElements, List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<EmbeddedMarkupCompletion>();

        Project project = currentElement.getProject();

        // A set, so a file returned by both the extension lookup and the bundle directory lookup
        // is turned into only one completion.
        final Set<VirtualFile> virtualFiles = new HashSet<VirtualFile>();
        ContainerUtil.addAllNotNull(virtualFiles, FilenameIndex.getAllFilesByExt(project, this.extension));

        // Static resource bundle directories are offered alongside the metadata files
        try {
            ContainerUtil.addAllNotNull(virtualFiles, StaticResourceBundleUtil.getResourceBundleDirectories(project));
        } catch (IOException e) {
            // A failure here only drops the bundle directories; the files matched by extension are
            // still offered.
            LOG.warn("Failed to determine static resource bundle directories.", e);
        }

        if (!ContainerUtil.isEmpty(virtualFiles)) {
            for (VirtualFile virtualFile : virtualFiles) {
                // A candidate that is not a source file survives only if it is a bundle directory,
                // so bundle directories pass this filter whether or not they count as source
                // files.
                if (!RaldeVoIndexUtil.getInstance().isSourceFile(virtualFile, true)) {
                    if (!StaticResourceBundleUtil.isStaticResourceBundleDirectory(virtualFile)) {
                        continue;
                    }
                }

                // Bundle directories are resolved as PsiDirectory and everything else as PsiFile;
                // a null result from either lookup skips the entry.
                PsiFileSystemItem metadataFile = StaticResourceBundleUtil.isStaticResourceBundleDirectory(virtualFile) ? PsiManager.getInstance(project).findDirectory(virtualFile) : PsiManager.getInstance(project).findFile(virtualFile);

                if (metadataFile != null) {
                    String currentNamespace = ApexLanguage.getNamespace(currentElement);
                    String metadataNamespace = ApexLanguage.getNamespace(metadataFile);
                    String metadataName = RaldeVoMetadataUtil.getMetadataName(virtualFile);

                    String metadataFullName = "";
                    // Example: current namespace "abc", metadata namespace "xyz", name "Foo" gives
                    // "xyz__Foo". An empty metadata namespace, or "ABC" versus "abc" (compared
                    // case-insensitively), leaves just "Foo".
                    if (StringUtil.isNotEmpty(metadataNamespace) && !StringUtil.equalsIgnoreCase(currentNamespace, metadataNamespace)) {
                        metadataFullName = metadataFullName + metadataNamespace + "__";
                    }

                    metadataFullName = metadataFullName + metadataName;

                    SmartMetadataNameInsertHandler insertHandler = new SmartMetadataNameInsertHandler(metadataFile, currentElement);

                    Icon icon = (metadataFile instanceof PsiFile) ? ((PsiFile)metadataFile).getFileType().getIcon() : StaticResourceBundleUtil.BUNDLE_DIRECTORY_ICON;
                    // The lookup string is the unprefixed name, so the user matches on "Foo" even
                    // when the recorded full name is "xyz__Foo"; the insert handler receives the
                    // resolved file or directory and the current element.
                    LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(metadataName).withCaseSensitivity(true).withIcon(icon).withInsertHandler(insertHandler);

                    if (StringUtil.isNotEmpty(metadataNamespace)) {
                        // The namespace is shown as greyed tail text, e.g. "Foo (xyz)", whether or
                        // not it matches the current namespace.
                        lookupElementBuilder = lookupElementBuilder.withTailText(" (" + metadataNamespace + ")", true);
                    }

                    // The same priority, 90, is set on the lookup element and passed to the
                    // completion wrapper.
                    LookupElement lookupElement = PrioritizedLookupElement.withPriority(lookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), 90.0);
                    completions.add(new EmbeddedMarkupCompletion(lookupElement, metadataFullName, 90, icon, insertHandler, null, null));
                }
            }
        }

        return completions;
    }
}
