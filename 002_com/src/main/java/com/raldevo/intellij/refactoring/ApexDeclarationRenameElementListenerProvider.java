/*
 * Attaches a rename and move listener only to a type or trigger declaration that is the top-level
 * declaration of its Apex source file, and only while the product is enabled. The listener keeps
 * the name captured when it was created and the name after the rename. On a rename it rewrites the
 * matching entry in the module facet's selected manifest from old to new, and an undo rewrites it
 * back. This keeps an explicit metadata selection pointing at the declaration's current name.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.filetype.ApexSourceFile;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.module.ModuleContents;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.listeners.RefactoringElementListener;
import com.intellij.refactoring.listeners.RefactoringElementListenerProvider;
import com.intellij.refactoring.listeners.UndoRefactoringElementListener;
import com.sforce.soap.metadata.ApexClass;
import com.sforce.soap.metadata.ApexTrigger;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This takes care of updating the selected module contents when top-level Apex declarations are
 * renamed and also keeping the selection up-to-date when the rename is undone.
 */
public class ApexDeclarationRenameElementListenerProvider implements RefactoringElementListenerProvider {

    @Nullable
    public RefactoringElementListener getListener(PsiElement element) {
        // Returning null for anything else means no listener is attached to that element.
        if (LicenseValidator.isProductEnabled() && element instanceof ApexDeclaration) {
            ApexDeclaration declaration = (ApexDeclaration)element;
            if (declaration instanceof ApexTypeDeclaration || declaration instanceof ApexTriggerDeclaration) {
                PsiFile containingFile = ApexPsiUtil.getContainingFile(declaration);
                if (containingFile instanceof ApexSourceFile) {
                    final ApexSourceFile sourceFile = ((ApexSourceFile)containingFile);
                    final ApexDeclaration topLevelDeclaration = sourceFile.getTopLevelDeclaration();
                    // Unique full names are compared so that only the file's top-level declaration
                    // qualifies. Any other type declaration in the same file gets no listener.
                    if (topLevelDeclaration != null && Comparing.equal(declaration.getUniqueFullName(), topLevelDeclaration.getUniqueFullName())) {
                        return new ApexDeclarationRenameElementListener(declaration);
                    }
                }
            }
        }
        return null;
    }

    private static class ApexDeclarationRenameElementListener implements RefactoringElementListener, UndoRefactoringElementListener {

        private final ApexDeclaration declaration;
        /**
         * This is read in the constructor, so it holds the name from before the refactoring
         * changes the element.
         */
        private final String oldName;
        /**
         * This stays null until elementRenamed sees an ApexDeclaration, and undo uses it as the
         * name to rewrite from.
         */
        private String newName;

        private ApexDeclarationRenameElementListener(@NotNull ApexDeclaration declaration) {
            this.declaration = declaration;
            this.oldName = declaration.getName();
        }

        @Override
        public final void elementMoved(@NotNull PsiElement newElement) {
            // A move is handled exactly like a rename, because only the declaration's name matters
            // to the manifest.
            elementRenamed(newElement);
        }

        @Override
        public final void elementRenamed(@NotNull PsiElement newElement) {
            // If the new element is not an ApexDeclaration, the manifest is not touched and
            // newName stays unset.
            if (newElement instanceof ApexDeclaration) {
                newName = ((ApexDeclaration)newElement).getName();
                refactored(oldName, newName);
            }
        }

        @Override
        public final void undoElementMovedOrRenamed(@NotNull PsiElement newElement, @NotNull String oldQualifiedName) {
            // Undo reverses the direction, rewriting the entry from newName back to oldName. The
            // qualified name passed in is not used.
            refactored(newName, oldName);
        }

        private void refactored(@NotNull String fromName, @NotNull String toName) {
            // Update whatever is needed for the module facet.
            Module module = ApexPsiUtil.findModuleForPsiElement(declaration);
            if (module != null) {
                RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
                if (facetState != null) {
                    ModuleContents moduleContents = facetState.getModuleContents();
                    if (moduleContents != null) {
                        // If the user has a selected set of metadata in the module facet, a top-level declaration
                        // rename may change its required set. Update what we have in the module contents, if possible.
                        ModuleContents.ContentSelectionType contentSelectionType = moduleContents.getContentSelectionType();
                        // Only the SELECTED content mode keeps an explicit manifest that needs
                        // rewriting. Other modes are left alone.
                        if (contentSelectionType == ModuleContents.ContentSelectionType.SELECTED) {
                            ModuleContents.Manifest manifest = moduleContents.getManifest();
                            if (manifest != null) {
                                for (ModuleContents.MetadataType manifestType : manifest.getTypes()) {
                                    // A type declaration matches only the ApexClass manifest type,
                                    // and a trigger declaration matches only the ApexTrigger
                                    // manifest type.
                                    if ((declaration instanceof ApexTypeDeclaration && RaldeVoMetadataUtil.isMetadataType(ApexClass.class, manifestType.getName())) ||
                                            (declaration instanceof ApexTriggerDeclaration && RaldeVoMetadataUtil.isMetadataType(ApexTrigger.class, manifestType.getName()))) {
                                        List<ModuleContents.MetadataEntry> metadataEntries = manifestType.getEntries();
                                        for (ModuleContents.MetadataEntry metadataEntry : metadataEntries) {
                                            // Names are matched ignoring case: fromName "Foo"
                                            // matches an entry "foo", which becomes toName "Bar".
                                            // Only the first matching entry is renamed.
                                            if (StringUtil.equalsIgnoreCase(fromName, metadataEntry.getName())) {
                                                metadataEntry.setName(toName);
                                                break;
                                            }
                                        }
                                        // The search stops at the first manifest type of the right
                                        // kind, whether or not one of its entries matched.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
