/*
 * PSI file for Apex trigger sources, whose top-level declaration is its trigger declaration. That
 * declaration is read from the stub when one is loaded, otherwise from the PSI children. Its icon
 * adds a public visibility marker, and visible declarations come from the file's namespace owner.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.Foldable;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.intellij.structureview.ApexTriggerFileStructureViewTreeElement;
import com.raldevo.util.TypedArrayFactory;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.Iconable;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.TokenSet;
import com.intellij.ui.RowIcon;
import com.intellij.util.VisibilityIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexTriggerFile extends ApexSourceFile {
    public ApexTriggerFile(@NotNull FileViewProvider viewProvider) {
        super(viewProvider, ApexLanguage.INSTANCE);
    }

    @NotNull @Override
    public FileType getFileType() {
        return ApexTriggerFileType.INSTANCE;
    }

    @Override
    public String toString() {
        // Both file types inherit the name "Apex", so this prints e.g. "Apex(Foo.trigger)" even
        // though it reads the class file type's name.
        return ApexClassFileType.INSTANCE.getName() + "(" + getName() + ")";
    }

    public ApexTriggerDeclaration getTriggerDeclaration()
    {
        return (ApexTriggerDeclaration)findChildByClass(ApexTriggerDeclaration.class);
    }

    @Nullable
    @Override
    protected Icon getElementIcon(@Iconable.IconFlags int flags)
    {
        // Layers the declaration-derived icon and then sets the visibility slot; access level 4 is
        // noted as public.
        RowIcon icon = createLayeredIcon(this, super.getIcon(flags), flags);
        // 4 is the public access level
        VisibilityIcons.setVisibilityIcon(4, icon);
        return icon;
    }

    @Override
    public ApexDeclaration getTopLevelDeclaration()
    {
        // On the stub path exactly one trigger declaration child is accepted and returned, and a
        // non-trigger element at that index gives null. Zero or several children, or no stub at
        // all, fall through to the PSI lookup.
        StubElement stub = getStub();
        if (stub != null)
        {
            PsiElement[] declarations;
            if ((declarations = stub.getChildrenByType(
                    TokenSet.create(ApexTypes.TRIGGER_DECLARATION),
                    TypedArrayFactory.getInstance(ApexTriggerDeclaration.class))) != null
                    && declarations.length == 1)
            {
                PsiElement declaration;
                if ((declaration = declarations[0]) instanceof ApexTriggerDeclaration)
                {
                    return (ApexTriggerDeclaration) declaration;
                }
                return null;
            }
        }
        return getTriggerDeclaration();
    }

    @Override
    public StructureViewTreeElement createStructureViewTreeElement()
    {
        return new ApexTriggerFileStructureViewTreeElement(this);
    }

    @Override
    public PsiElement getFoldableElement()
    {
        Foldable triggerDeclaration;
        // The trigger declaration is cast to Foldable and its foldable element is used; without a
        // trigger declaration the result is null.
        if ((triggerDeclaration = (Foldable) getTriggerDeclaration()) != null)
        {
            return triggerDeclaration.getFoldableElement();
        }
        return null;
    }

    @Override
    public void collectVisibleDeclarations(VisibleDeclarationCollector collector)
    {
        // Visibility is resolved entirely through the namespace returned by getDeclarationOwner.
        collector.collectVisibleDeclarations(getDeclarationOwner());
    }
}
