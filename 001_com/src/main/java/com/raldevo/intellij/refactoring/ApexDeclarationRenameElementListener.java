/*
 * Keeps a module's selected-contents manifest in step with a rename of an Apex class or trigger
 * declaration. The constructor records the declaration's name before the rename. elementRenamed,
 * which elementMoved also calls, records the new name and rewrites the matching manifest entry
 * from old to new. undoElementMovedOrRenamed rewrites that entry back from new to old.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.module.ModuleContents;
import com.raldevo.intellij.settings.module.ModuleContents.ContentSelectionType;
import com.raldevo.intellij.settings.module.ModuleContents.Manifest;
import com.raldevo.intellij.settings.module.ModuleContents.MetadataEntry;
import com.raldevo.intellij.settings.module.ModuleContents.MetadataType;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.listeners.RefactoringElementListener;
import com.intellij.refactoring.listeners.UndoRefactoringElementListener;
import com.sforce.soap.metadata.ApexClass;
import com.sforce.soap.metadata.ApexTrigger;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class ApexDeclarationRenameElementListener
        implements RefactoringElementListener, UndoRefactoringElementListener {

    private final ApexDeclaration declaration;
    /**
     * Captured at construction, before the refactoring applies the new name.
     */
    private final String oldName;
    /**
     * Recorded by elementRenamed and read back by undo to find the entry to restore.
     */
    private String newName;

    ApexDeclarationRenameElementListener(@NotNull ApexDeclaration declaration) {
        this.declaration = declaration;
        this.oldName = this.declaration.getName();
    }

    @Override
    public final void elementMoved(@NotNull PsiElement newElement) {
        elementRenamed(newElement);
    }

    @Override
    public final void elementRenamed(@NotNull PsiElement newElement) {
        // An element that is not an ApexDeclaration is ignored, and newName stays unset.
        if (newElement instanceof ApexDeclaration) {
            ApexDeclaration newDeclaration = (ApexDeclaration) newElement;
            this.newName = newDeclaration.getName();
            refactored(this.oldName, this.newName);
        }
    }

    @Override
    public final void undoElementMovedOrRenamed(
            @NotNull PsiElement element, @NotNull String oldQualifiedName) {
        refactored(this.newName, this.oldName);
    }

    private void refactored(@NotNull String fromName, @NotNull String toName) {
        Module module;
        RaldeVoModuleFacetState facetState;
        ModuleContents moduleContents;
        ContentSelectionType contentSelectionType;
        Manifest manifest;
        // Only a module whose contents selection type is SELECTED and that has a manifest is
        // touched. Any null along this chain makes the call do nothing.
        if ((module = ApexPsiUtil.findModuleForPsiElement(this.declaration)) != null
                && (facetState = RaldeVoModuleFacetState.get(module)) != null
                && (moduleContents = facetState.getModuleContents()) != null
                && (contentSelectionType = moduleContents.getContentSelectionType())
                        == ContentSelectionType.SELECTED
                && (manifest = moduleContents.getManifest()) != null) {
            for (MetadataType type : manifest.getTypes()) {
                // Skips manifest types that don't match the declaration's kind: class declarations
                // look for the ApexClass type, and trigger declarations for the ApexTrigger type.
                if ((!(this.declaration instanceof ApexTypeDeclaration)
                                || !RaldeVoMetadataUtil.isMetadataType(
                                        ApexClass.class, type.getName()))
                        && (!(this.declaration instanceof ApexTriggerDeclaration)
                                || !RaldeVoMetadataUtil.isMetadataType(
                                        ApexTrigger.class, type.getName()))) continue;
                List<MetadataEntry> entries = type.getEntries();
                for (MetadataEntry entry : entries) {
                    // Names match ignoring case, and only the first match is changed. For example,
                    // renaming Foo to Bar turns an entry "foo" into "Bar".
                    if (StringUtil.equalsIgnoreCase(fromName, entry.getName())) {
                        entry.setName(toName);
                        break;
                    }
                }
                // Stops after the first type that matches the declaration's kind, whether or not
                // one of its entries was renamed.
                break;
            }
        }
    }
}
