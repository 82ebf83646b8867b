/*
 * Completes the tabStyle attribute of apex:page with the names of custom tabs found among the
 * project's files. It picks the tab file extension by whether the element's module is an SFDX
 * module, then lists every file with that extension through FilesByExtensionCache. It keeps the
 * files IcIndexUtil accepts as source files and that resolve to a PsiFile. For each tab it derives
 * the name from the local metadata name plus "__tab", and it adds a namespace prefix when the
 * tab's namespace is set and differs from the current one. Each result is wrapped as a prioritized
 * lookup element and an EmbeddedMarkupCompletion.
 */
package com.raldevo.intellij.visualforce.completion;

import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletion;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupXmlAttributeValueCompletionRule;
import com.raldevo.intellij.metadata.completion.SmartMetadataNameInsertHandler;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.FilesByExtensionCache;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

public class VisualforceTabStyleAttributeValueCompletionRule extends EmbeddedMarkupXmlAttributeValueCompletionRule {

    /**
     * Extension used outside SFDX modules; SFDX modules look for "tab-meta.xml" instead.
     */
    private static final String TAB_EXTENSION = "tab";

    public VisualforceTabStyleAttributeValueCompletionRule(String ruleId) {
        super(ruleId, "apex:page", "tabStyle");
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement psiElement,
                                                              PsiElement underlyingElement, List<PsiElement> previous,
                                                              List<PsiElement> ignored, Set<IElementType> remainingRuleElementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<>();

        Project project = underlyingElement.getProject();

        Module module = IcPsiUtil.findModuleForPsiElement(underlyingElement);

        String extension = SfdxUtil.isSfdxModule(module) ? "tab-meta.xml" : TAB_EXTENSION;

        // An empty or null collection skips the loop and yields an empty list.
        Collection<VirtualFile> tabFiles = FilesByExtensionCache.getInstance(project).getVirtualFilesByExtension(extension);
        if (!ContainerUtil.isEmpty(tabFiles)) {
            for (VirtualFile file : tabFiles) {
                IcIndexUtil icIndexUtil = IcIndexUtil.getInstance();
                if (icIndexUtil.isSourceFile(file, true)) {
                    PsiFile tabPsiFile = PsiManager.getInstance(project).findFile(file);
                    if (tabPsiFile != null) {
                        String currentNamespace = NamespaceUtil.getNamespace(underlyingElement);
                        String tabNamespace = NamespaceUtil.getNamespace(tabPsiFile);

                        // The local metadata name is taken from the file without any namespace.
                        String localTabName = IcMetadataUtil.getMetadataNameLocalOnly(module, file);
                        // For example, a local name Foo gives the tab name Foo__tab.
                        String tabName = localTabName + "__tab";

                        String fullTabName = "";
                        // The namespaces are compared ignoring case: tab namespace ns with current
                        // namespace other gives ns__Foo__tab, while an empty tab namespace or a
                        // matching one leaves Foo__tab.
                        if (StringUtil.isNotEmpty(tabNamespace) && !StringUtil.equalsIgnoreCase(currentNamespace, tabNamespace)) {
                            fullTabName = fullTabName + tabNamespace + "__";
                        }
                        fullTabName = fullTabName + tabName;

                        // The insert handler gets the unprefixed tab name and the tab namespace
                        // separately.
                        SmartMetadataNameInsertHandler insertHandler = new SmartMetadataNameInsertHandler(tabName, tabNamespace, underlyingElement);

                        Icon icon = tabPsiFile.getFileType().getIcon();
                        // The lookup string is the unprefixed tabName with case-sensitive
                        // matching, while the popup shows only the local name; the prefixed
                        // fullTabName goes to EmbeddedMarkupCompletion instead.
                        LookupElementBuilder builder = LookupElementBuilder.create(tabName)
                                .withPresentableText(localTabName)
                                .withCaseSensitivity(true)
                                .withIcon(icon)
                                .withInsertHandler(insertHandler);
                        // The namespace tail is shown whenever the tab has a namespace, even when
                        // it equals the current one and no prefix was added.
                        if (StringUtil.isNotEmpty(tabNamespace)) {
                            builder = builder.withTailText(" (" + tabNamespace + ")", true);
                        }
                        // Priority 90.0 here matches the 90 passed to EmbeddedMarkupCompletion
                        // below.
                        LookupElement lookupElement = PrioritizedLookupElement.withPriority(builder
                                        .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                                90.0);

                        completions.add(new EmbeddedMarkupCompletion(
                                lookupElement, fullTabName,
                                90,
                                icon, insertHandler, null, null));
                    }
                }
            }
        }

        return completions;
    }

}
