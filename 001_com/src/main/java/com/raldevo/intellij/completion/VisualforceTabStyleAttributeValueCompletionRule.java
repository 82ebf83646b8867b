/*
 * Offers tab names as values for the tabStyle attribute of apex:page. It scans the project's
 * filename index for files with the tab extension and skips files that are not source files or
 * have no PSI file. Each remaining file is turned into a tab name by adding the __tab suffix. A
 * namespace prefix is added to the sort key when the tab lives in a different namespace from the
 * file being edited. The lookup shows the bare file name, inserts the suffixed name, and tags
 * foreign tabs with their namespace.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.util.ContainerUtil;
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
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

public class VisualforceTabStyleAttributeValueCompletionRule extends EmbeddedMarkupXmlAttributeValueCompletionRule {

    /**
     * The extension is given without a dot, as FilenameIndex expects.
     */
    private static final String TAB_EXTENSION = "tab";

    public VisualforceTabStyleAttributeValueCompletionRule(@NotNull String namespacePrefix) {
        super(namespacePrefix, "apex:page", "tabStyle");
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(@NotNull CompletionProviderParameters parameters, @NotNull PsiElement expression, @NotNull PsiElement completionContext, @NotNull List<PsiElement> contextStatements, @NotNull List<PsiElement> settableFields, @NotNull Set<IElementType> previousElementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<EmbeddedMarkupCompletion>();

        Project project = completionContext.getProject();
        // Every file in the project index with this extension is found, including non-source
        // files, which are filtered out below.
        Collection<VirtualFile> tabFiles = FilenameIndex.getAllFilesByExt(project, TAB_EXTENSION);

        if (!ContainerUtil.isEmpty(tabFiles)) {
            for (VirtualFile tabFile : tabFiles) {
                RaldeVoIndexUtil indexUtil = RaldeVoIndexUtil.getInstance();

                // Files that the index utility does not count as source files are skipped.
                if (!indexUtil.isSourceFile(tabFile, true)) { continue; }

                PsiFile tabFileFile = PsiManager.getInstance(project).findFile(tabFile);

                // A virtual file with no PSI counterpart cannot give a namespace or icon, so it is
                // skipped.
                if (tabFileFile == null) {
                    continue;
                }

                String currentNamespace = ApexLanguage.getNamespace(completionContext);
                String tabFileNamespace = ApexLanguage.getNamespace(tabFileFile);
                String tabNameWithoutExtension = tabFile.getNameWithoutExtension();
                // For a file named Accounts.tab, tabNameWithoutExtension is Accounts and tabName
                // is Accounts__tab.
                String tabName = tabNameWithoutExtension + "__tab";
                String tabFullName = "";

                // Qualify tabs from a foreign namespace
                if (StringUtil.isNotEmpty(tabFileNamespace) && !StringUtil.equalsIgnoreCase(currentNamespace, tabFileNamespace)) {
                    tabFullName += tabFileNamespace + "__";
                }
                tabFullName += tabName;

                // The handler gets the bare name and the tab's namespace separately, so any
                // qualification happens at insertion time and not in the lookup string.
                SmartMetadataNameInsertHandler insertHandler = new SmartMetadataNameInsertHandler(tabName, tabFileNamespace, completionContext);
                Icon icon = tabFileFile.getFileType().getIcon();

                // The lookup string is the suffixed name, but the list shows only the file's base
                // name. Matching is case-sensitive.
                LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(tabName)
                        .withPresentableText(tabNameWithoutExtension)
                        .withCaseSensitivity(true)
                        .withIcon(icon)
                        .withInsertHandler(insertHandler);

                if (StringUtil.isNotEmpty(tabFileNamespace)) {
                    // The true flag shows the namespace in gray after the name, e.g. (ns). Tabs
                    // with no namespace get no tail text.
                    lookupElementBuilder = lookupElementBuilder.withTailText("(" + tabFileNamespace + ")", true);
                }

                // Explicit proximity 90 ranks these entries among other lookups.
                // GIVE_CHANCE_TO_OVERWRITE stops a single match from being inserted straight away
                // without the user seeing it.
                LookupElement lookupElement = PrioritizedLookupElement.withExplicitProximity(lookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), 90);

                // The qualified tabFullName, not the inserted text, is passed as this completion's
                // name.
                completions.add(new EmbeddedMarkupCompletion(lookupElement, tabFullName, 90, icon, insertHandler, null, null));
            }
        }

        return completions;
    }
}
