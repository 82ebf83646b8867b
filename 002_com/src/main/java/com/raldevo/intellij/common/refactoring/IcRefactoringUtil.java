/*
 * Renames a named element and its usages without a dialog, using the rename processor for the
 * element when there is one and the generic RenameUtil path otherwise. In the processor path,
 * prepareRenaming may add related elements to the map, each entry is renamed with its own usages,
 * and the post-rename callbacks run only after every rename and a document commit. Element-change
 * notifications go to RefactoringElementListener.DEAF, which ignores them.
 */
package com.raldevo.intellij.common.refactoring;

import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.refactoring.listeners.RefactoringElementListener;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;
import com.intellij.refactoring.rename.RenameUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class IcRefactoringUtil {
    private IcRefactoringUtil() {
    }

    public static void rename(@NotNull final PsiNamedElement namedElement, @NotNull final String newName) {
        final Project project = namedElement.getProject();

        final RenamePsiElementProcessor renameProcessor = RenamePsiElementProcessor.forElement(namedElement);

        if (renameProcessor != null) {
            // LinkedHashMap keeps insertion order, so the requested element is renamed before any
            // entries that prepareRenaming adds.
            final Map<PsiElement, String> allRenames = new LinkedHashMap<>();
            allRenames.put(namedElement, newName);
            renameProcessor.prepareRenaming(namedElement, newName, allRenames);

            if (!allRenames.isEmpty()) {
                final List<Runnable> postRenameCallbacks = new LinkedList<>();
                for (Map.Entry<PsiElement, String> renameEntry : allRenames.entrySet()) {
                    final PsiElement element = renameEntry.getKey();
                    final String elementNewName = renameEntry.getValue();
                    // Usages are searched in the element's own search scope; the two false flags
                    // leave out strings, comments and plain-text occurrences.
                    renameProcessor.renameElement(element, elementNewName, RenameUtil.findUsages(element, elementNewName, IcPsiUtil.getSearchScope(element), false, false, Collections.emptyMap()), RefactoringElementListener.DEAF);
                    ContainerUtil.addIfNotNull(postRenameCallbacks, renameProcessor.getPostRenameCallback(element, elementNewName, RefactoringElementListener.DEAF));
                }

                if (!postRenameCallbacks.isEmpty()) {
                    // Commits documents so the callbacks see PSI in step with the text the renames
                    // just edited.
                    PsiDocumentManager.getInstance(project).commitAllDocuments();
                    for (Runnable runnable : postRenameCallbacks) {
                        runnable.run();
                    }
                }
            }
        } else {
            // With no processor, RenameUtil renames the element and the usages found for it
            // directly.
            RenameUtil.doRename(namedElement, newName, RenameUtil.findUsages(namedElement, newName, IcPsiUtil.getSearchScope(namedElement), false, false, Collections.emptyMap()), project, RefactoringElementListener.DEAF);
        }
    }
}
