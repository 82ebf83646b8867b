/*
 * Supplies basic completion inside ForceIgnore files from two sources. When the text before the
 * caret has a '/', the match prefix is narrowed to the text after that slash. Completion then
 * lists the subdirectories and then the files, each sorted by name, of the directories resolved by
 * the last reference that ends at or before the slash. Otherwise, or when that finds nothing, it
 * searches the ForceIgnore file path index for paths that match the prefix. It groups the found
 * files by name and shows each name once with its location. When anything is found, later
 * contributors are stopped.
 */
package com.raldevo.intellij.sfdx.forceignore.completion;

import com.raldevo.intellij.common.psi.reference.PsiElementReference;
import com.raldevo.intellij.sfdx.forceignore.ForceIgnoreUtil;
import com.raldevo.intellij.sfdx.forceignore.fileType.ForceIgnoreFileType;
import com.raldevo.intellij.sfdx.forceignore.index.ForceIgnoreFilePathIndex;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.impl.CamelHumpMatcher;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vcs.changes.ignore.lang.IgnoreLanguage;
import com.intellij.openapi.vcs.changes.ignore.psi.IgnoreEntry;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.PathUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.indexing.FileBasedIndex;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ForceIgnoreCompletionContributor extends CompletionContributor {
    /**
     * Registers the provider for basic completion on elements whose language is
     * IgnoreLanguage.INSTANCE; the file type check in addCompletions limits it to ForceIgnore
     * files.
     */
    public ForceIgnoreCompletionContributor() {
        // Provide ForceIgnore completions
        extend(CompletionType.BASIC, PlatformPatterns.psiElement().withLanguage(IgnoreLanguage.INSTANCE), new ForceIgnoreCompletionProvider());
    }

    static class ForceIgnoreCompletionProvider extends CompletionProvider<CompletionParameters> {
        /**
         * Type text shown when one file name is found under several paths.
         */
        private static final String MULTIPLE_LOCATIONS_TYPE_TEXT = "(multiple locations)";

        @Override
        protected void addCompletions(@NotNull CompletionParameters parameters,
                                      @NotNull ProcessingContext context,
                                      @NotNull CompletionResultSet result) {
            // Returns without adding anything when ForceIgnore is disabled or the file is not a
            // ForceIgnore file, so other contributors still run.
            if (ForceIgnoreUtil.isDisabled()) {
                return;
            }

            PsiFile psiFile = parameters.getOriginalFile();
            VirtualFile virtualFile = IcPsiUtil.getVirtualFile(psiFile);
            if (virtualFile == null ||
                    !ForceIgnoreFileType.INSTANCE.equals(virtualFile.getFileType())) {
                return;
            }

            int offset = parameters.getOffset();
            // Looks up the enclosing entry from the original position first, then from the
            // character before the caret, which covers a caret just past the entry's end. With no
            // entry, nothing is offered.
            IgnoreEntry ignoreEntry = IcPsiUtil.getParentOfType(parameters.getOriginalPosition(), IgnoreEntry.class, false);
            if (ignoreEntry == null) {
                ignoreEntry = IcPsiUtil.getParentOfType(psiFile.findElementAt(offset-1), IgnoreEntry.class, false);
            }
            if (ignoreEntry == null) {
                return;
            }

            List<LookupElement> completionElements = new LinkedList<>();

            // Determine the prefix of the completion. If it is in a nested directory, just show the content of that directory
            int prefixOffset = offset - ignoreEntry.getTextRange().getStartOffset();
            String value = ignoreEntry.getText();
            // prefixOffset is the caret offset within the entry, and the slash search starts one
            // before it so only text left of the caret counts. E.g. entry "force-app/main/cl" with
            // the caret at its end gives prefixOffset 17 and lastDirIndex 14, so the new prefix is
            // "cl".
            int lastDirIndex = value.lastIndexOf('/', prefixOffset - 1);
            if (lastDirIndex > -1) {
                // Use new match prefix. Just take everything after the '/'
                result = result.withPrefixMatcher(value.substring(lastDirIndex+1, prefixOffset));

                // Keeps only PsiElementReferences that have a range ending at or before the slash
                // and at least one target, then orders them by start offset so the last one is
                // nearest the slash. With the example above, a reference spanning 10 to 14 would
                // be kept and one ending at 15 removed.
                List<PsiReference> ignoreEntryRefs = new LinkedList<>();
                ContainerUtil.addAllNotNull(ignoreEntryRefs, ignoreEntry.getReferences());

                // Filter out references that do not match
                ignoreEntryRefs.removeIf((ref) -> {
                    TextRange refRange = ref != null ? ref.getRangeInElement() : null;
                    return !(ref instanceof PsiElementReference) || refRange == null ||
                            // If the position of the reference isn't within the prefix, remove it
                            refRange.getEndOffset() > lastDirIndex ||
                            // If there aren't target elements
                            ContainerUtil.isEmpty(((PsiElementReference) ref).getTargetElements());
                });
                // Sort the references by their start offset
                ignoreEntryRefs.sort((ref1, ref2) -> {
                    TextRange ref1Range = ref1 != null ? ref1.getRangeInElement() : null;
                    TextRange ref2Range = ref2 != null ? ref2.getRangeInElement() : null;

                    return (ref1Range != null ? ref1Range.getStartOffset() : 0) -
                            (ref2Range != null ? ref2Range.getStartOffset() : 0);
                });

                // NOTE: The prefix determined IntelliJ *may* just be "/" if the user just typed it
                // and didn't just type "folder/", but the reference will be the prefix that is being looked for.

                // Find the reference which is directly before the the offset...
                PsiReference lastRef = ContainerUtil.getLastItem(ignoreEntryRefs);
                // Each directory target adds its subdirectories first, then its files, each group
                // sorted by name; targets that are not directories add nothing.
                if (lastRef instanceof PsiElementReference) {
                    for (Object resolvedTarget : ((PsiElementReference) lastRef).getTargetElements()) {
                        if (resolvedTarget instanceof PsiDirectory) {
                            PsiDirectory directory = (PsiDirectory) resolvedTarget;

                            List<PsiDirectory> subdirectories = new LinkedList<>();
                            ContainerUtil.addAllNotNull(subdirectories, directory.getSubdirectories());
                            subdirectories.sort(Comparator.comparing(PsiDirectory::getName));

                            for (PsiDirectory subDirectory : subdirectories) {
                                completionElements.add(LookupElementBuilder
                                        .create(subDirectory)
                                        .withIcon(subDirectory.getIcon(0)));
                            }

                            List<PsiFile> files = new LinkedList<>();
                            ContainerUtil.addAllNotNull(files, directory.getFiles());
                            files.sort(Comparator.comparing(PsiFileSystemItem::getName));

                            for (PsiFile file : files) {
                                completionElements.add(LookupElementBuilder
                                        .create(file)
                                        .withIcon(file.getIcon(0)));
                            }
                        }
                    }
                }

                // If the resolved directories give nothing, this searches the index with the entry
                // text before the slash as the prefix, "force-app/main" in the example, which
                // holds a '/' and so is matched as an ignore entry.
                if (completionElements.isEmpty()) {
                    // No elements were found for the prefix. Maybe the prefix is invalid... try to match
                    ContainerUtil.addAllNotNull(completionElements, getCompletions(ignoreEntry, value.substring(0, lastDirIndex)));
                }
            } else {
                // With no slash before the caret, the platform's current prefix drives the index
                // search.
                ContainerUtil.addAllNotNull(completionElements, getCompletions(ignoreEntry, result.getPrefixMatcher().getPrefix()));
            }

            // Stopping here happens only when something was found; with no items, other
            // contributors still get their turn.
            if (!completionElements.isEmpty()) {
                result.addAllElements(completionElements);
                result.stopHere();
            }
        }

        /**
         * Turns the name-grouped index hits into lookup items, one per file name, built from the
         * first file's PSI item. Names whose first file has no PSI item are skipped. The type text
         * is "(multiple locations)" when a name has several files. Otherwise it is the parent
         * path, relative to the project base directory or else to its source root, with a leading
         * '/'.
         */
        @NotNull
        private static List<LookupElement> getCompletions(@NotNull IgnoreEntry ignoreEntry, @NotNull String ignoreEntryPrefix) {
            List<LookupElement> completionElements = new LinkedList<>();
            MultiMap<String, VirtualFile> virtualFilesByName = getVirtualFilesByName(ignoreEntry, ignoreEntryPrefix);

            if (!virtualFilesByName.isEmpty()) {
                Project project = ignoreEntry.getProject();
                VirtualFile baseDir = IcProjectUtil.getBaseDir(project);

                for (Map.Entry<String, Collection<VirtualFile>> entry : virtualFilesByName.entrySet()) {
                    Collection<VirtualFile> virtualFiles = entry.getValue();
                    VirtualFile virtualFile = ContainerUtil.getFirstItem(virtualFiles);
                    PsiFileSystemItem gotoFile = IcFileUtil.findFileSystemItem(project, virtualFile);
                    if (gotoFile == null) {
                        continue;
                    }

                    // Determine where the file is located to show at the end
                    String typeText = MULTIPLE_LOCATIONS_TYPE_TEXT;
                    // E.g. a single file whose parent is base/force-app/main shows
                    // "/force-app/main"; a null path shows just "/".
                    if (virtualFiles.size() == 1) {
                        VirtualFile parent = virtualFile.getParent();
                        String path;
                        if (VfsUtil.isAncestor(baseDir, parent, true)) {
                            path = VfsUtil.getRelativePath(parent, baseDir, '/');
                        } else {
                            // Try to remove the source root from the path
                            path = IcFileUtil.getSourceRootRelativePath(project, parent);
                        }
                        typeText = path != null ? "/" + path : "/";
                    }

                    completionElements.add(LookupElementBuilder
                            .create(gotoFile)
                            .withIcon(gotoFile.getIcon(0))
                            .withTypeText(typeText, true));
                }
            }

            return completionElements;
        }

        /**
         * Finds the index keys (paths) that match the prefix, then collects the files indexed
         * under each matching key, grouped by file name so that same-named files in different
         * folders share one entry.
         */
        @NotNull
        private static MultiMap<String, VirtualFile> getVirtualFilesByName(@NotNull IgnoreEntry ignoreEntry,
                                                                           @NotNull String ignoreEntryPrefix) {
            MultiMap<String, VirtualFile> virtualFilesByName = MultiMap.create();
            // A prefix without '/' becomes a name filter: a leading '!' is dropped and '*' and '?'
            // are removed, so "!*Test?" becomes "Test". A prefix with '/' gives null, which
            // switches the key scan to entry matching.
            String ignoreValue = ignoreEntryPrefix.contains("/") ? null :
                    (ignoreEntryPrefix.startsWith("!") ? ignoreEntryPrefix.substring(1) : ignoreEntryPrefix)
                            .replace("*", "")
                            .replace("?", "");
            // No matcher is built for an empty filter; a prefix such as "*" gives "" and then
            // every indexed path is accepted.
            CamelHumpMatcher completionMatcher = StringUtil.isNotEmpty(ignoreValue) ?
                    new CamelHumpMatcher(ignoreValue, false) : null;

            // NOTE: Using a LinkedHashSet so that the path entries are added in order of their discovery
            Set<String> pathIndexKeys = new LinkedHashSet<>();
            Project project = ignoreEntry.getProject();
            // Find potential path index entries based on the prefix
            FileBasedIndex.getInstance().processAllKeys(ForceIgnoreFilePathIndex.INDEX_ID, (path) -> {
                if (ignoreValue != null) {
                    // If using an ignore value, show all results matching with that value
                    String fileName = PathUtil.getFileName(path);
                    if (StringUtil.isEmpty(ignoreValue) || (completionMatcher != null && completionMatcher.isStartMatch(fileName))) {
                        pathIndexKeys.add(path);
                    }
                } else if (!StringUtil.equals(ignoreEntryPrefix, ignoreValue) &&
                        ForceIgnoreUtil.isIgnoredByEntry(path, ignoreEntryPrefix)) {
                    // If not using an ignore value, only include paths ignored by the entry prefix
                    pathIndexKeys.add(path);
                }

                // Returning true keeps the scan going over every key.
                return true;
            }, project);


            // Each matching path is looked up again as a key to find the files indexed under it
            // within the entry's search scope.
            if (!ContainerUtil.isEmpty(pathIndexKeys)) {
                // Collect the files for each matching path, grouped by file name
                GlobalSearchScope searchScope = IcPsiUtil.getSearchScope(ignoreEntry);
                for (String path : pathIndexKeys) {
                    FileBasedIndex.getInstance().processFilesContainingAllKeys(ForceIgnoreFilePathIndex.INDEX_ID,
                            Collections.singleton(path),
                            searchScope,
                            null,
                            (virtualFile) -> {
                                virtualFilesByName.putValue(virtualFile.getName(), virtualFile);
                                return true;
                            });
                }
            }

            return virtualFilesByName;
        }
    }
}
