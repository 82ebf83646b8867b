/*
 * Represents an Apex source file whose PSI either holds one top-level class, interface or enum or,
 * when none is found, is treated as a script of bare methods and local variables. The type
 * declaration is looked up from the stub tree when one exists and indexing is not running, and
 * otherwise from the PSI children. Either path throws for a file with more than one top-level
 * type. The declaration found feeds the icon, folding and visible-declaration logic inherited from
 * ApexSourceFile, and name resolution ends by delegating to the file's namespace owner.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.psi.ApexLocalVariableDeclarationStatement;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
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

public class ApexClassFile extends ApexSourceFile
{
    /**
     * Supplied by the caller, so getFileType, toString and the inherited fallback icon all reflect
     * whichever file type created this PSI file.
     */
    private final FileType fileType;

    /**
     * <p>Public constructor for <code>ApexClassFile</code>.</p>
     *
     * @param   viewProvider
     *          A <strong>non-<code>null</code></strong> view provider.
     */
    public ApexClassFile(@NotNull final FileViewProvider viewProvider, final FileType fileType)
    {
        super(viewProvider, ApexLanguage.getInstance());
        this.fileType = fileType;
    }

    @Override
    @NotNull
    public FileType getFileType()
    {
        return fileType;
    } //getFileType()

    @Override
    public String toString()
    {
        // With an ApexClassFileType, which keeps the inherited name Apex, a file named Foo.cls
        // prints as Apex(Foo.cls).
        return this.fileType.getName() + "(" + this.getName() + ")";
    }

    /**
     * <p>Answers the file's top-level {@code TYPE} {@link ApexDeclaration}.</p>
     *
     * @return  The file's top-level {@code TYPE} {@link ApexDeclaration}, or
     *          <code>null</code> if none exist.
     */
    @Override
    public ApexDeclaration getTopLevelDeclaration()
    {
        final StubElement stub = this.getStub();

        // getStub answers null once the full AST is loaded, and then only the PSI-based lookup
        // below decides.
        if(stub != null)
        {
            final PsiElement[] topLevelTypeDeclarations = stub.getChildrenByType
            (
                TokenSet.create(CLASS_DECLARATION, INTERFACE_DECLARATION, ENUM_DECLARATION), TypedArrayFactory.getInstance(ApexTypeDeclaration.class)
            );

            // Only a count of exactly one is answered here; zero or several matches fall through
            // to getTypeDeclaration, which returns null for zero and throws for several.
            if((topLevelTypeDeclarations != null) && (topLevelTypeDeclarations.length == 1))
            {
                final PsiElement topLevelTypeDeclaration = topLevelTypeDeclarations[0];

                // An element of any other class yields null here, without trying the fallback.
                return ((topLevelTypeDeclaration instanceof ApexTypeDeclaration) ?
                    (ApexTypeDeclaration) topLevelTypeDeclaration : null);
            } //if
        } //if

        return(this.getTypeDeclaration()); //Fall back to the type declaration lookup.
    } //getTopLevelDeclaration()

    public ApexTypeDeclaration getTypeDeclaration()
    {
        ApexTypeDeclaration typeDeclaration = null;
        ApexTypeDeclaration[] typeDeclarations = null;

        // The stub is read only outside dumb mode; during indexing the PSI children are scanned
        // instead.
        final ApexSourceFileStub<? extends ApexSourceFile> stub = (!DumbService.isDumb(this.getProject())) ?
            (ApexSourceFileStub) this.getStub() : null;

        if(stub != null)
        {
            typeDeclarations = stub.getChildrenByType(TokenSet.create(CLASS_DECLARATION, INTERFACE_DECLARATION, ENUM_DECLARATION), TypedArrayFactory.getInstance(ApexTypeDeclaration.class));
        } //if

        else {typeDeclarations = PsiTreeUtil.getChildrenOfType(this, ApexTypeDeclaration.class);} //else

        if(typeDeclarations != null) //Should only be one type declaration.
        {
            // One match gives that declaration and zero leaves null, as for a script file. Any
            // larger count throws IllegalStateException, which then propagates through
            // getFoldableChildren and collectVisibleDeclarations.
            switch(typeDeclarations.length)
            {
                case 1:
                {typeDeclaration = typeDeclarations[0]; break;} //case 1:

                case 0: {break;} //case 0:

                default:
                {
                    throw new IllegalStateException("One type declaration expected; found " + typeDeclarations.length);
                } //default:
            } //switch
        } //if

        return(typeDeclaration);
    } //getTypeDeclaration()

    @Override
    public StructureViewTreeElement createStructureViewTreeElement()
    {
        return(new ApexClassFileStructureViewTreeElement(this));
    } //createStructureViewTreeElement()

    @Override
    public PsiElement getFoldableElement() {return(null);}

    @Override
    public PsiElement[] getFoldableChildren()
    {
        final List<PsiElement> foldableChildren = new ArrayList<PsiElement>();

        // Block comments from the superclass come first, then the type declaration is appended; a
        // script file contributes only its block comments.
        Collections.addAll(foldableChildren, super.getFoldableChildren());

        final ApexTypeDeclaration typeDeclaration = this.getTypeDeclaration();

        if(typeDeclaration != null)
        {
            foldableChildren.add(typeDeclaration);
        } //if

        return(foldableChildren.toArray(new PsiElement[foldableChildren.size()]));
    } //getFoldableChildren

    @Override
    public void collectVisibleDeclarations(final VisibleDeclarationCollector collector)
    {
        final ApexTypeDeclaration typeDeclaration = this.getTypeDeclaration();

        if(typeDeclaration != null)
        {
            collector.collect(typeDeclaration);
        } //if

        else //The file is a script file.
        {
            // Only direct children of the file are scanned, so declarations nested inside other
            // elements are not collected in this branch.
            final ApexMethodDeclaration[] methodDeclarations = PsiTreeUtil.getChildrenOfType(this, ApexMethodDeclaration.class);

            if((methodDeclarations != null) && (methodDeclarations.length > 0))
            {
                for(final ApexMethodDeclaration methodDeclaration : methodDeclarations)
                {
                    collector.collect(methodDeclaration);
                } //for
            } //if

            final ApexLocalVariableDeclarationStatement[] localVariableDeclarationStatements =
                PsiTreeUtil.getChildrenOfType(this, ApexLocalVariableDeclarationStatement.class);

            if((localVariableDeclarationStatements != null) && (localVariableDeclarationStatements.length > 0))
            {
                for(ApexLocalVariableDeclarationStatement localVariableDeclarationStatement : localVariableDeclarationStatements)
                {
                    final ApexLocalVariableDeclaration localVariableDeclaration = localVariableDeclarationStatement.getLocalVariableDeclaration();

                    final List<ApexVariableDeclaration> variableDeclarations = ((localVariableDeclaration != null) ?
                        localVariableDeclaration.getVariableDeclarationList() : null);

                    if(variableDeclarations != null)
                    {
                        for(ApexVariableDeclaration variableDeclaration : variableDeclarations)
                        {
                            // A script variable is collected only when declared before the
                            // reference being resolved, so it is not visible above its
                            // declaration; the methods above are collected regardless of position.
                            if(collector.isBeforeReferenceElement(variableDeclaration))
                            {
                                collector.collect(variableDeclaration);
                            } //if
                        } //for
                    } //if
                } //for
            } //if
        } //else

        // Runs in both branches, so resolution continues in the namespace owner that
        // ApexSourceFile builds from the project and this file's namespace.
        collector.collectVisibleDeclarations(this.getDeclarationOwner());
    } //collectVisibleDeclarations()
}
