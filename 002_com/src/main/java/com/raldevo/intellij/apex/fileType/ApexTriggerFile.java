/*
 * PSI file for Apex trigger sources, where the top-level declaration is a single trigger
 * declaration. The declaration is read from the stub when exactly one is found there and otherwise
 * from the PSI tree. Icon, structure view and folding all derive from that declaration. Visible
 * declarations are gathered from the namespace owner rather than from the file.
 */
package com.raldevo.intellij.apex.fileType;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.structureView.ApexTriggerFileStructureViewTreeElement;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.common.psi.Foldable;
import com.raldevo.intellij.util.TypedArrayFactory;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.Iconable.IconFlags;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.TokenSet;
import com.intellij.ui.IconManager;
import com.intellij.ui.icons.RowIcon;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexTriggerFile extends ApexSourceFile {

    public ApexTriggerFile(@NotNull FileViewProvider viewProvider) {
        super(viewProvider);
    }

    @NotNull
    @Override
    public FileType getFileType() {
        return ApexTriggerFileType.INSTANCE;
    }

    public String toString() {
        return ApexClassFileType.INSTANCE.getName() + "(" + getName() + ")";
    }

    public ApexTriggerDeclaration getTriggerDeclaration() {
        return findChildByClass(ApexTriggerDeclaration.class);
    }

    @Nullable
    @Override
    public Icon getElementIcon(@IconFlags int flags) {
        // The layered icon starts from the inherited getIcon(flags), so the file type fallback
        // still applies during dumb mode or indexing, and a visibility layer is then set on it.
        Icon icon = IconManager.getInstance().createLayeredIcon(this, super.getIcon(flags), flags);
        ApexDeclarationUtil.setVisibilityIcon(4, (RowIcon)icon);
        return icon;
    }

    /**
     * The stub path answers only when the stub holds exactly one trigger declaration. Zero or
     * several fall through to getTriggerDeclaration, which takes the first matching child in the
     * PSI tree and may return null.
     */
    @Override
    public ApexDeclaration getTopLevelDeclaration() {
        final StubElement stub = getStub();
        if (stub != null) {
            PsiElement[] declarations = stub.getChildrenByType(TokenSet.create(TRIGGER_DECLARATION), TypedArrayFactory.getInstance(ApexTriggerDeclaration.class));
            if (declarations != null && declarations.length == 1) {
                PsiElement declaration = declarations[0];
                return declaration instanceof ApexTriggerDeclaration ? (ApexTriggerDeclaration) declaration : null;
            }
        }
        return getTriggerDeclaration();
    }

    @Override
    public StructureViewTreeElement createStructureViewTreeElement() {
        return new ApexTriggerFileStructureViewTreeElement(this);
    }

    @Nullable
    @Override
    public PsiElement getFoldableElement() {
        // Folding follows the trigger declaration's foldable element and is null when the file has
        // no trigger declaration.
        Foldable fold = getTriggerDeclaration();
        return fold != null ? fold.getFoldableElement() : null;
    }

    @Override
    public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
        // Collection starts from the namespace owner, so a trigger sees the declarations of its
        // namespace.
        collector.collectVisibleDeclarations(getDeclarationOwner());
    }
}
