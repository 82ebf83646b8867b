/*
 * Supplies the PSI behaviour shared by Apex trigger declarations, whether the node is built from
 * the AST or from a stub. Every declaration list is read from the trigger body.
 * getBodyDeclarations gathers the nested types, field variables, properties and methods.
 * getStatementDeclarations adds the declarations found under the body's statements, and
 * getDescendantDeclarations joins the two lists. Folding, use-scope lookup and visible-declaration
 * collection all build on these lists. Deleting the trigger also removes its source file and the
 * matching meta XML file when one is found.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.editor.folding.ApexFoldingBuilder;
import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.fileType.ApexTriggerFileType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclarationStatement;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTriggerBody;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.stub.ApexTriggerDeclarationStub;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.common.psi.Foldable;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.ResolveScopeManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * A trigger is a top-level declaration that is neither a member nor a local. It has no
 * annotations, modifiers, raw type or expression type, and its plain name serves as both its full
 * type name and its owner name.
 */
public abstract class ApexTriggerDeclarationMixin extends ApexDeclarationMixin<ApexTriggerDeclarationStub> implements ApexTriggerDeclaration {

    public ApexTriggerDeclarationMixin(@NotNull ASTNode node) {
        super(node);
    }

    public ApexTriggerDeclarationMixin(ApexTriggerDeclarationStub triggerDeclarationStub, IStubElementType nodeType) {
        super(triggerDeclarationStub, nodeType);
    }

    @Override
    public boolean isMemberDeclaration() {
        return false;
    }

    @Override
    public boolean isLocalDeclaration() {
        return false;
    }

    @Override
    public String getDeclarationTypeName() {
        return "trigger";
    }

    @Override
    public ApexIdentifierType getIdentifierType() {
        return ApexIdentifierType.TRIGGER;
    }

    /**
     * Triggers declare no type, so both the raw type and the expression type are null, and callers
     * must accept null here.
     */
    @Override
    public String getRawType() {
        return null;
    }

    @Override
    public ApexExpressionType doGetExpressionType() {
        return null;
    }

    @Override
    public String getFullTypeName() {
        return getName();
    }

    @Override
    public PsiElement getAnnotationsElement() {
        return null;
    }

    @Override
    public PsiElement getModifiersElement() {
        return null;
    }

    /**
     * The list is grouped by kind rather than by source position: classes, enums, interfaces,
     * field variables, properties, then methods. It stays empty when there is no trigger body.
     */
    @Override
    @NotNull
    public List<ApexDeclaration> getBodyDeclarations() {
        List<ApexDeclaration> declarationList = new LinkedList<>();
        ApexTriggerBody triggerBody = getTriggerBody();
        if (triggerBody != null) {
            ContainerUtil.addAllNotNull(declarationList, triggerBody.getClassDeclarationList());
            ContainerUtil.addAllNotNull(declarationList, triggerBody.getEnumDeclarationList());
            ContainerUtil.addAllNotNull(declarationList, triggerBody.getInterfaceDeclarationList());
            List<ApexFieldDeclaration> fieldDeclarationList = triggerBody.getFieldDeclarationList();
            // Each field is flattened into its individual variable declarations, so a field such
            // as "Integer a, b;" contributes two entries. Nulls are skipped by addAllNotNull.
            for (ApexFieldDeclaration fieldDeclaration : fieldDeclarationList) {
                ContainerUtil.addAllNotNull(declarationList, fieldDeclaration.getVariableDeclarations());
            }
            ContainerUtil.addAllNotNull(declarationList, triggerBody.getPropertyDeclarationList());
            ContainerUtil.addAllNotNull(declarationList, triggerBody.getMethodDeclarationList());
        }
        return declarationList;
    }

    @NotNull
    @Override
    public SearchScope getUseScope() {
        // Delegates to the platform's element use scope rather than narrowing it to this file.
        GlobalSearchScope scope = ResolveScopeManager.getElementUseScope(this);
        return scope;
    }

    @Override
    public Icon getElementIcon() {
        // Reuses the trigger file type's icon, so the declaration and its file look the same in
        // the UI.
        return ApexTriggerFileType.INSTANCE.getIcon();
    }

    @Override
    public PsiElement getFoldableElement() {
        return getTriggerBody();
    }

    /**
     * Block comments of the body come first, then only those body declarations that implement
     * Foldable. Declarations nested under statements are not offered for folding.
     */
    @Override
    public PsiElement[] getFoldableChildren() {
        List<PsiElement> children = new ArrayList<>();
        Collections.addAll(children, ApexFoldingBuilder.getBlockComments(getTriggerBody()));
        Collection<ApexDeclaration> bodyDeclarations = getBodyDeclarations();
        for (ApexDeclaration declaration : bodyDeclarations) {
            if (declaration instanceof Foldable) {
                children.add(declaration);
            }
        }
        return children.toArray(PsiElement.EMPTY_ARRAY);
    }

    @Override
    public String getDeclarationOwnerName() {
        return getName();
    }

    /**
     * Body-level declarations only; statement-level locals are handled separately by the callers.
     */
    private List<ApexDeclaration> getLocalBodyDeclarations() {
        return getBodyDeclarations();
    }

    /**
     * Walks the body's statements through ApexCodeBlockMixin.getDescendantDeclarations. The result
     * is empty when there is no body or no statements.
     */
    private List<ApexDeclaration> getStatementDeclarations() {
        List<ApexDeclaration> declarationList = new LinkedList<>();
        ApexTriggerBody triggerBody = getTriggerBody();

        if (triggerBody != null) {
            List<ApexStatement> statements = triggerBody.getStatementList();
            if (!ContainerUtil.isEmpty(statements)) {
                Collection<? extends ApexDeclaration> statementDeclarations = ApexCodeBlockMixin.getDescendantDeclarations(statements);
                ContainerUtil.addAllNotNull(declarationList, statementDeclarations);
            }
        }

        return declarationList;
    }

    @Override
    public List<? extends ApexDeclaration> getDescendantDeclarations() {
        // Body declarations precede statement declarations in the combined list.
        List<ApexDeclaration> declarationList = new LinkedList<>();
        ContainerUtil.addAllNotNull(declarationList, getLocalBodyDeclarations());
        ContainerUtil.addAllNotNull(declarationList, getStatementDeclarations());
        return declarationList;
    }

    /**
     * Body declarations are visible from anywhere, so they are collected without any position
     * check. Locals are collected only from statements directly in the body, and only when they
     * appear before the reference. The search then continues in the owner.
     */
    @Override
    public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
        collector.collect(getLocalBodyDeclarations());

        ApexTriggerBody triggerBody = getTriggerBody();
        if (triggerBody != null) {
            List<ApexStatement> statements = triggerBody.getStatementList();
            if (!ContainerUtil.isEmpty(statements)) {
                for (ApexStatement statement : statements) {
                    if (statement instanceof ApexLocalVariableDeclarationStatement) {
                        ApexLocalVariableDeclaration localVariableDeclaration = ((ApexLocalVariableDeclarationStatement) statement).getLocalVariableDeclaration();
                        // A statement whose local declaration or variable list is missing, as in
                        // half-typed code, is skipped.
                        List<ApexVariableDeclaration> variableDeclarationList = localVariableDeclaration != null ? localVariableDeclaration.getVariableDeclarationList() : null;
                        if (variableDeclarationList == null) {
                            continue;
                        }
                        for (ApexVariableDeclaration varDecl : variableDeclarationList) {
                            // A local declared after the reference is not yet in scope. For
                            // example, a use on the first statement does not see a variable
                            // declared on the third.
                            if (!collector.isBeforeReferenceElement(varDecl)) {
                                continue;
                            }

                            collector.collect(varDecl);
                        }
                    }
                }
            }
        }

        // Passes the search outward so that declarations of the enclosing owner are collected
        // after the trigger's own.
        ApexDeclaration declaration = (ApexDeclaration) getDeclarationOwner();
        collector.collectVisibleDeclarations(declaration);
    }

    @Override
    public void delete() {
        // Room for at most two files: the trigger source file and its meta XML companion.
        List<PsiFile> filesToDelete = new ArrayList<>(2);

        // The files are looked up before super.delete(), while this element is still attached to
        // its file. If the containing file is not an ApexSourceFile, only the element itself is
        // deleted.
        PsiFile containingFile = IcPsiUtil.getContainingFile(this);
        if (containingFile instanceof ApexSourceFile) {
            ApexSourceFile sourceFile = (ApexSourceFile) containingFile;
            filesToDelete.add(sourceFile);
            VirtualFile virtualFile = IcPsiUtil.getVirtualFile(sourceFile);
            if (virtualFile != null) {
                Project project = getProject();
                VirtualFile metaXmlVF = MetaXmlFileType.getMetaXmlFile(project, virtualFile);
                if (metaXmlVF != null) {
                    ContainerUtil.addIfNotNull(filesToDelete, PsiManager.getInstance(project).findFile(metaXmlVF));
                }
            }
        }

        super.delete();

        // The source file is deleted first, then the meta XML file if one was found.
        for (PsiFile psiFile : filesToDelete) {
            psiFile.delete();
        }

    }

}
