/*
 * Completes tab names for the tabStyle attribute of apex:page. Every project file with the tab
 * extension that passes the source-file check is loaded as a PSI file. Its metadata name gets a
 * "__tab" suffix, and the stored full name also gets a namespace prefix when the tab's namespace
 * differs from the current one. Each tab then becomes a prioritized lookup element with an
 * optional namespace tail and a metadata-name insert handler.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

public class VisualforceTabStyleAttributeValueCompletionRule extends EmbeddedMarkupXmlAttributeValueCompletionRule {

    /**
     * Used both to find tab files by extension and as the suffix after "__" in every offered name.
     */
    private static final String TAB_EXTENSION = "tab";

    public VisualforceTabStyleAttributeValueCompletionRule(String name) {
        super(name, "apex:page", "tabStyle");
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters,
                                                              PsiElement contextElement,
                                                              PsiElement currentElement,
                                                              List<PsiElement> beforeElements,
                                                              List<PsiElement> afterElements,
                                                              Set<IElementType> existingElementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<EmbeddedMarkupCompletion>();

        Project project = currentElement.getProject();
        // Looks up files by extension through the platform filename index. A null or empty result
        // leaves the completion list empty.
        Collection<VirtualFile> tabVirtualFiles = FilenameIndex.getAllFilesByExt(project, TAB_EXTENSION);
        if (!ContainerUtil.isEmpty(tabVirtualFiles)) {
            for (VirtualFile tabVirtualFile : tabVirtualFiles) {
                // Files that fail this source-file check are skipped and never loaded as PSI.
                if (RaldeVoIndexUtil.getInstance().isSourceFile(tabVirtualFile, true)) {
                    PsiFile tabFile = PsiManager.getInstance(project).findFile(tabVirtualFile);
                    // findFile may return null for a file it cannot load, and such a tab is left
                    // out.
                    if (tabFile != null) {
                        String currentNamespace = ApexLanguage.getNamespace(currentElement);
                        String metadataNamespace = ApexLanguage.getNamespace(tabFile);
                        String metadataName = RaldeVoMetadataUtil.getMetadataName(tabVirtualFile);
                        // For a tab whose metadata name is "Orders", this gives "Orders__tab",
                        // which is the lookup string.
                        String metadataNameWithExtension = metadataName + "__" + TAB_EXTENSION;

                        // Namespace prefix is only needed when the tab belongs to another namespace
                        String metadataFullName = "";
                        // Example: current namespace "abc" and tab namespace "xyz" give
                        // "xyz__Orders__tab". A tab with no namespace, or one equal to the current
                        // namespace ignoring case, gives just "Orders__tab".
                        if (StringUtil.isNotEmpty(metadataNamespace) &&
                                !StringUtil.equalsIgnoreCase(currentNamespace, metadataNamespace)) {
                            metadataFullName += metadataNamespace + "__";
                        }
                        metadataFullName += metadataNameWithExtension;

                        // The handler receives the unprefixed name and the tab's namespace
                        // separately, rather than metadataFullName.
                        SmartMetadataNameInsertHandler insertHandler = new SmartMetadataNameInsertHandler(
                            metadataNameWithExtension, metadataNamespace, currentElement);
                        Icon icon = tabFile.getFileType().getIcon();
                        // The lookup string keeps the "__tab" suffix while the list shows only the
                        // bare metadata name, and matching is case-sensitive.
                        LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(
                            metadataNameWithExtension).withPresentableText(metadataName)
                            .withCaseSensitivity(true).withIcon(icon).withInsertHandler(insertHandler);
                        if (StringUtil.isNotEmpty(metadataNamespace)) {
                            // The namespace appears greyed in parentheses after the name, so tabs
                            // from different namespaces can be told apart in the list.
                            lookupElementBuilder = lookupElementBuilder.withTailText(" (" + metadataNamespace + ")",
                                true);
                        }
                        // The lookup priority of 90.0 mirrors the weight 90 given to the
                        // completion itself.
                        LookupElement lookupElement = PrioritizedLookupElement.withPriority(lookupElementBuilder
                            .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), 90.0);

                        // The completion is keyed by metadataFullName, which may carry a namespace
                        // prefix that the lookup string lacks.
                        completions.add(new EmbeddedMarkupCompletion(lookupElement, metadataFullName,
                            90, icon, insertHandler, null, null));
                    }
                }
            }
        }

        return completions;
    }

}
