/*
 * Completion rule that offers metadata names. The candidates are all project files with the
 * configured extension plus every static resource bundle directory. Each candidate that is a
 * source file or a bundle directory becomes an entry named by its file name without extension. The
 * completion text is qualified with a namespace when the candidate's namespace differs from the
 * target's. Insertion goes through a SmartMetadataNameInsertHandler. The method returns the list,
 * which is empty when nothing qualifies.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.util.ContainerUtil;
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

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

public class EmbeddedMarkupMetadataNameCompletionRule extends EmbeddedMarkupCompletionRule {
    private static final Logger LOG = Logger.getInstance(EmbeddedMarkupMetadataNameCompletionRule.class);

    /**
     * Extension passed to FilenameIndex to find candidate files across the project.
     */
    private final String extension;

    public EmbeddedMarkupMetadataNameCompletionRule(final String tag,
                                                    final IElementType tokenType,
                                                    final String extension) {
        super(tag, tokenType);

        this.extension = extension;
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(final CompletionProviderParameters parameters,
                                                              final PsiElement position,
                                                              final PsiElement target,
                                                              final List<PsiElement> parentTags,
                                                              final List<PsiElement> parentElements,
                                                              final Set<IElementType> parentTokenTypes) {
        final List<EmbeddedMarkupCompletion> completions = new LinkedList<EmbeddedMarkupCompletion>();
        final Project project = target.getProject();
        // A set, so a file returned by both lookups yields only one entry.
        final Set<VirtualFile> files = new HashSet<VirtualFile>();
        ContainerUtil.addAllNotNull(files, FilenameIndex.getAllFilesByExt(project, extension));

        // Check if there are any static resource bundles
        try {
            // If the bundle directories cannot be determined, the failure is only logged and
            // completion continues with the extension matches alone.
            ContainerUtil.addAllNotNull(files, StaticResourceBundleUtil.getResourceBundleDirectories(project));
        } catch (IOException e) {
            LOG.warn("Failed to determine static resource bundle directories.", e);
        }

        if (!ContainerUtil.isEmpty(files)) {
            for (VirtualFile file : files) {
                // Files outside the source roots are dropped unless they are bundle directories.
                if (RaldeVoIndexUtil.getInstance().isSourceFile(file, true) ||
                    StaticResourceBundleUtil.isStaticResourceBundleDirectory(file)) {
                    // Bundle directories resolve to PSI directories and other files to PSI files.
                    // Both are PsiFileSystemItem, which the cast for the insert handler relies on.
                    final PsiElement element = StaticResourceBundleUtil.isStaticResourceBundleDirectory(file) ?
                                               PsiManager.getInstance(project).findDirectory(file) :
                                               PsiManager.getInstance(project).findFile(file);
                    if (element != null) {
                        // Check if we need to specify a namespace
                        final String targetNamespace = ApexLanguage.getNamespace(target);
                        final String elementNamespace = ApexLanguage.getNamespace(element);
                        // Example: a file Logo.resource in namespace ns, completed from a target
                        // in another namespace, gets text ns__Logo. If the namespaces match,
                        // ignoring case, the text is just Logo. The lookup string stays Logo
                        // either way.
                        String name = file.getNameWithoutExtension();
                        String text = "";

                        // Reference contains namespace if present and it is a different namespace
                        if (StringUtil.isNotEmpty(elementNamespace) &&
                            !StringUtil.equalsIgnoreCase(targetNamespace, elementNamespace)) {
                            text += elementNamespace + "__";
                        }
                        text += name;

                        final SmartMetadataNameInsertHandler insertHandler = new SmartMetadataNameInsertHandler((PsiFileSystemItem)element, target);
                        // Files show their file type's icon, and directories show the bundle
                        // directory icon.
                        final Icon icon = (element instanceof PsiFile ? ((PsiFile)element).getFileType().getIcon() : StaticResourceBundleUtil.BUNDLE_DIRECTORY_ICON);
                        LookupElementBuilder builder = LookupElementBuilder.create(name)
                                                                           .withCaseSensitivity(true)
                                                                           .withIcon(icon)
                                                                           .withInsertHandler(insertHandler);

                        // The namespace tail is shown whenever the element has one, even when it
                        // matches the target's namespace.
                        if (StringUtil.isNotEmpty(elementNamespace)) {
                            // Add namespace to end of name
                            builder = builder.withTailText("(" + elementNamespace + ")", true);
                        }

                        // Wrap the element with an explicit proximity
                        final LookupElement lookupElement =
                                PrioritizedLookupElement.withExplicitProximity(builder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                                                                               90);

                        completions.add(new EmbeddedMarkupCompletion(lookupElement,
                                                                     text,
                                                                     90,
                                                                     icon,
                                                                     insertHandler,
                                                                     null,
                                                                     null));
                    }
                }
            }
        }

        return (completions);
    }
}
