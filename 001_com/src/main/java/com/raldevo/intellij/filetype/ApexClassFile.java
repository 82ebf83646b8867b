/*
 * PSI file for Apex source holding either a single top-level type declaration or, without one,
 * top-level local variable statements. The type declaration comes from the stub when one exists
 * and the IDE isn't in dumb mode, and otherwise from the parsed tree. That lookup feeds folding,
 * the structure view and visible-declaration collection. More than one top-level type makes
 * getTypeDeclaration throw. The file type is supplied by the caller, so one class serves several
 * Apex file types.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.psi.ApexLocalVariableDeclarationStatement;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.stub.ApexSourceFileStub;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.intellij.structureview.ApexClassFileStructureViewTreeElement;
import com.raldevo.util.TypedArrayFactory;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.DumbService;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexClassFile extends ApexSourceFile {

    /**
     * Given at construction and returned by getFileType, so the same PSI class reports whichever
     * Apex file type it was built for.
     */
    private final FileType fileType;

    public ApexClassFile(@NotNull FileViewProvider viewProvider, FileType fileType) {
        super(viewProvider, ApexLanguage.INSTANCE);
        this.fileType = fileType;
    }

    @Override
    @NotNull
    public FileType getFileType() {
        return fileType;
    }

    @Override
    public String toString() {
        // For a file type named "Apex" and a file "Foo.cls" this gives "Apex(Foo.cls)".
        return fileType.getName() + "(" + getName() + ")" ;
    }

    @Override
    public ApexDeclaration getTopLevelDeclaration() {
        // Reads the stub without a dumb-mode check. Exactly one stubbed type is used directly,
        // while no stub, zero or several types fall through to getTypeDeclaration.
        StubElement stub = getStub();
        if (stub != null) {
            PsiElement[] declarations = stub.getChildrenByType(
                    TokenSet.create(ApexTypes.CLASS_DECLARATION, ApexTypes.INTERFACE_DECLARATION, ApexTypes.ENUM_DECLARATION),
                    TypedArrayFactory.getInstance(ApexTypeDeclaration.class));
            if (declarations != null && declarations.length == 1)
            {
                // A single stubbed child that is not an ApexTypeDeclaration gives null here rather
                // than falling through.
                return (declarations[0] instanceof ApexTypeDeclaration) ? (ApexTypeDeclaration) declarations[0] : null;
            }
        }
        return getTypeDeclaration();
    }

    public ApexTypeDeclaration getTypeDeclaration() {
        ApexTypeDeclaration declaration = null;
        ApexTypeDeclaration[] declarations =null;
        // In dumb mode the stub is ignored and the declarations come from the PSI tree instead.
        ApexSourceFileStub stub = DumbService.isDumb(getProject()) ? null : (ApexSourceFileStub)getStub();
        if (stub != null) {
            // The array factory makes the stub build an ApexTypeDeclaration array, which lets this
            // cast hold.
            declarations = (ApexTypeDeclaration[]) stub.getChildrenByType(
                    TokenSet.create(ApexTypes.CLASS_DECLARATION, ApexTypes.INTERFACE_DECLARATION, ApexTypes.ENUM_DECLARATION),
                    TypedArrayFactory.getInstance(ApexTypeDeclaration.class));

        } else {
            // Only direct children of the file count, so nested or inner types never trigger the
            // error below.
            declarations = PsiTreeUtil.getChildrenOfType(this, ApexTypeDeclaration.class);
        }
        if (declarations != null) {
            // Zero declarations, or a null array, give null. One declaration is returned. Two or
            // more throw IllegalStateException naming the count.
            switch (declarations.length) {
                case 0:
                    break;
                case 1:
                    declaration = declarations[0];
                    break;
                default:
                    // syntax error
                    throw new IllegalStateException("One type declaration expected; found " + declarations.length);
            }
        }
        return declaration;
    }

    @Override
    public StructureViewTreeElement createStructureViewTreeElement() {
        return new ApexClassFileStructureViewTreeElement(this);
    }

    @Override
    public PsiElement getFoldableElement() {
        return null; // Never able to fold the top node
    }

    @Override
    public PsiElement[] getFoldableChildren() {
        final List<PsiElement> thingsToFold = new ArrayList<>();
        Collections.addAll(thingsToFold, super.getFoldableChildren());
        // TypeDeclaration
        final ApexTypeDeclaration typeDeclaration = getTypeDeclaration();
        if (typeDeclaration != null) {
            thingsToFold.add(typeDeclaration);
        }
        return thingsToFold.toArray(new PsiElement[thingsToFold.size()]);
    }

    @Override
    public void collectVisibleDeclarations(VisibleDeclarationCollector visibleDeclarationCollector) {
        ApexTypeDeclaration typeDeclaration = getTypeDeclaration();
        if (typeDeclaration != null) {
            visibleDeclarationCollector.collect(typeDeclaration);
        } else {
            // No type declaration: collect top-level local variables
            ApexLocalVariableDeclarationStatement[] statements = PsiTreeUtil.getChildrenOfType(this, ApexLocalVariableDeclarationStatement.class);
            if (statements != null && statements.length > 0) {
                for (ApexLocalVariableDeclarationStatement statement : statements) {
                    ApexLocalVariableDeclaration declaration = statement.getLocalVariableDeclaration();
                    List<ApexVariableDeclaration> declarations = declaration != null ? declaration.getVariableDeclarationList() : null;
                    // Statements without a declaration or variable list are skipped instead of
                    // failing the whole collection.
                    if (declarations == null) {
                        continue;
                    }
                    for (ApexVariableDeclaration variableDeclaration : declarations) {
                        if (visibleDeclarationCollector.isBeforeReferenceElement(variableDeclaration)) {
                            visibleDeclarationCollector.collect(variableDeclaration);
                        }
                    }
                }
            }
        }
        // In both branches, the declarations of the declaration owner are collected last.
        visibleDeclarationCollector.collectVisibleDeclarations(getDeclarationOwner());
    }

}
