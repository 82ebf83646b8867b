/*
 * Offers completions for metadata names in embedded markup, built from the project's files that
 * carry one extension given to the constructor. It gathers candidate files through the extension
 * cache, then adds static resource bundle directories if the extension is "resource". It keeps
 * only source files or bundle directories that resolve to a PSI item, and turns each into a lookup
 * element. Names come from the overridable getMetadataName hook, and a namespace prefix is added
 * for names from another namespace.
 */
package com.raldevo.intellij.embeddedMarkup.completion;

import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.metadata.completion.SmartMetadataNameInsertHandler;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.util.BundleUtil;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.staticResource.util.StaticResourceBundleUtil;
import com.raldevo.intellij.util.FilesByExtensionCache;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.InsertHandler;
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
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

public class EmbeddedMarkupMetadataNameCompletionRule extends EmbeddedMarkupCompletionRule {
    /**
     * File extension without a leading dot, compared case-insensitively with "resource" to decide
     * whether static resource bundle directories are offered too.
     */
    private final String extension;

    public EmbeddedMarkupMetadataNameCompletionRule(String id, IElementType elementType, String extension) {
        super(id, elementType);
        this.extension = extension;
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters,
                                                              PsiElement completionPosition,
                                                              PsiElement leaf,
                                                              List<PsiElement> previousLeaves,
                                                              List<PsiElement> parentNodeTypes,
                                                              Set<IElementType> tokenSet) {

        List<EmbeddedMarkupCompletion> completions = new LinkedList<>();
        // A set, so a metadata file reached through more than one source file yields a single
        // completion.
        Collection<VirtualFile> files = new HashSet<>();
        Project project = leaf.getProject();
        final Module module = IcPsiUtil.findModuleForPsiElement(leaf);

        boolean isSfdxProject = SfdxUtil.isSfdxModule(module);
        // SFDX modules keep metadata in companion files, so "cls" becomes "cls-meta.xml" for the
        // cache lookup.
        String localExtension = isSfdxProject ? extension + "-meta.xml" : extension;
        Collection<VirtualFile> virtualFilesByExtension = FilesByExtensionCache.getInstance(project).getVirtualFilesByExtension(localExtension);
        if (isSfdxProject) {
            //In an sfdx project the entries we want, are just VirtualFiles and not PsiFiles at this point.
            //Just save the actual files in the set as we add them.
            for (VirtualFile virtualFile : virtualFilesByExtension) {
                if (MetaXmlFileType.isStandaloneMetaXmlFile(virtualFile)) {
                    // metadata is in the root metafile, e.g. main/default/aura/helloWorld/helloWorld.auradoc-meta.xml
                    files.add(virtualFile);
                } else {
                    // For a meta file that sits next to a source file, this resolves the companion
                    // metadata file; a null result or a directory is skipped.
                    VirtualFile metadataFile = MetaXmlFileType.getMetadataFile(virtualFile);
                    if (metadataFile != null && !metadataFile.isDirectory()) {
                        // metadata is in a metafile adjacent to source, e.g. main/default/classes/YourClass.cls-meta.xml
                        files.add(metadataFile);
                    }
                }
            }
        } else {
            // Non-SFDX projects use the cached files directly; null entries are dropped.
            ContainerUtil.addAllNotNull(files, virtualFilesByExtension);
        }

        if (StringUtil.equalsIgnoreCase("resource", extension)) {
            ContainerUtil.addAllNotNull(files, StaticResourceBundleUtil.getResourceBundleDirectories(project));
        }

        if (!ContainerUtil.isEmpty(files)) {
            for (final VirtualFile file : files) {
                // Bundle directories are not source files, so they need their own check to pass
                // this filter.
                if (IcIndexUtil.getInstance().isSourceFile(file, true) || StaticResourceBundleUtil.isStaticResourceBundleDirectory(project, file)) {
                    PsiFileSystemItem psiFileSystemItem = IcFileUtil.findFileSystemItem(project, file);
                    if (psiFileSystemItem != null) {
                        String tailText = null;
                        String currentNamespace = NamespaceUtil.getNamespace(leaf);
                        String namespace = NamespaceUtil.getNamespace(psiFileSystemItem);
                        String lookupString = getMetadataName(module, file);
                        String insertString = "";

                        // The prefix goes only into the inserted text, not the lookup string. For
                        // example, namespace "acme", current namespace "" and name "Foo" gives
                        // lookup "Foo" and insert text "acme__Foo"; the same namespace gives just
                        // "Foo".
                        if (StringUtil.isNotEmpty(namespace) && !StringUtil.equalsIgnoreCase(currentNamespace, namespace)) {
                            insertString += namespace + "__";
                        }
                        insertString += lookupString;

                        InsertHandler<LookupElement> insertHandler = new SmartMetadataNameInsertHandler(psiFileSystemItem, leaf);
                        // Directories have no file type, so bundle directories fall back to a
                        // fixed bundle icon.
                        final Icon icon = psiFileSystemItem instanceof PsiFile ? ((PsiFile) psiFileSystemItem).getFileType().getIcon() : BundleUtil.BUNDLE_DIRECTORY_ICON;
                        LookupElementBuilder lookupElementBuilder = LookupElementBuilder.
                                create(lookupString).
                                withCaseSensitivity(true).
                                withIcon(icon).
                                withInsertHandler(insertHandler);

                        // The tail shows the namespace whenever there is one, even when it matches
                        // the current namespace and no prefix is inserted.
                        if (StringUtil.isNotEmpty(namespace)) {
                            tailText = " (" + namespace + ")";
                            lookupElementBuilder = lookupElementBuilder.withTailText(tailText, true);
                        }

                        LookupElement lookupElement = PrioritizedLookupElement.
                                withPriority(
                                        lookupElementBuilder.
                                                withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                                        90.0);

                        // Priority 90 matches the weight given to the lookup element above.
                        completions.add(new EmbeddedMarkupCompletion(
                                lookupElement,
                                insertString,
                                90,
                                icon,
                                insertHandler,
                                null,
                                null));
                    }
                }
            }
        }

        return completions;
    }

    /**
     * Resolves a name from the module's local metadata only; subclasses can override it to name
     * entries differently.
     */
    protected String getMetadataName(Module module, VirtualFile file) {
        return IcMetadataUtil.getMetadataNameLocalOnly(module, file);
    }
}
