/*
 * Trigger declaration PSI: it reports itself as a trigger with no expression type, annotations or
 * modifiers, folds on its trigger body, and collects the declarations inside that body. Member
 * declarations and the declarations reached through the body's statements together form the
 * descendant list. Scope lookup takes members first, then local variables declared before the
 * reference, then whatever the declaration owner supplies. Deleting a trigger also deletes its
 * source file and any companion meta xml file.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.filetype.ApexSourceFile;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclarationOwner;
import com.raldevo.intellij.psi.ApexDeclarationScope;
import com.raldevo.intellij.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.psi.ApexLocalVariableDeclarationStatement;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexTriggerBody;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.Foldable;
import com.raldevo.intellij.psi.stub.ApexTriggerDeclarationStub;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.symtab.ApexIdentifierType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class ApexTriggerDeclarationMixin extends ApexDeclarationMixin<ApexTriggerDeclarationStub> implements ApexTriggerDeclaration, Foldable, ApexDeclarationOwner, ApexDeclarationScope {

    public ApexTriggerDeclarationMixin(@NotNull ASTNode triggerDeclaration) {
        super(triggerDeclaration);
    }

    /**
     * Stub-backed form, used when the element is created from index data instead of a parsed tree.
     */
    public ApexTriggerDeclarationMixin(ApexTriggerDeclarationStub stub, IStubElementType nodeType) {
        super(stub, nodeType);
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
     * No expression type is derived for a trigger, so callers always receive null.
     */
    @Override
    public ApexExpressionType doGetExpressionType() {
        return null;
    }

    /**
     * The trigger name alone serves as the full type name, with no enclosing qualifier.
     */
    @Override
    public String getFullTypeName() {
        return getName();
    }

    /**
     * Null here and for modifiers: a trigger declaration offers neither element.
     */
    @Override
    protected PsiElement getAnnotationsElement() {
        return null;
    }

    @Override
    protected PsiElement getModifiersElement() {
        return null;
    }

    @Override
    public Icon getElementIcon() {
        return RaldeVoIcons.APEX_TRIGGER_ICON;
    }

    @Override
    public PsiElement getFoldableElement() {
        return getTriggerBody();
    }

    /**
     * The body is folded as a whole, and no nested foldable regions are reported from here.
     */
    @Override
    public PsiElement[] getFoldableChildren() {
        return NO_FOLDABLE_CHILDREN;
    }

    @Override
    public String getDeclarationOwnerName() {
        return getName();
    }

    /**
     * Gathers member-level declarations in a fixed order: classes, interfaces, enums, fields,
     * properties, then methods. addAllNotNull drops null entries, and a missing trigger body
     * yields an empty list.
     */
    private List<ApexDeclaration> getLocalBodyDeclarations() {
        List<ApexDeclaration> localBodyDeclarations = new LinkedList<>();
        ApexTriggerBody triggerBody = getTriggerBody();
        if(triggerBody != null) {
            ContainerUtil.addAllNotNull(localBodyDeclarations, triggerBody.getClassDeclarationList());
            ContainerUtil.addAllNotNull(localBodyDeclarations, triggerBody.getInterfaceDeclarationList());
            ContainerUtil.addAllNotNull(localBodyDeclarations, triggerBody.getEnumDeclarationList());
            ContainerUtil.addAllNotNull(localBodyDeclarations, triggerBody.getFieldDeclarationList());
            ContainerUtil.addAllNotNull(localBodyDeclarations, triggerBody.getPropertyDeclarationList());
            ContainerUtil.addAllNotNull(localBodyDeclarations, triggerBody.getMethodDeclarationList());
        }
        return localBodyDeclarations;
    }

    /**
     * Delegates to ApexCodeBlockMixin.getDescendantDeclarations over the body's statements.
     * ContainerUtil.isEmpty treats a null statement list as empty, so a null list and an empty one
     * both return an empty result.
     */
    private List<ApexDeclaration> getStatementDeclarations() {
        List<ApexDeclaration> statementDeclarations = new LinkedList<>();
        ApexTriggerBody triggerBody = getTriggerBody();
        if(triggerBody != null) {
            List<ApexStatement> statements = triggerBody.getStatementList();
            if(!ContainerUtil.isEmpty(statements)) {
                ContainerUtil.addAllNotNull(statementDeclarations, ApexCodeBlockMixin.getDescendantDeclarations(statements));
            }
        }
        return statementDeclarations;
    }

    /**
     * Builds a new list on each call, with member declarations first and statement-derived
     * declarations after them.
     */
    @Override
    public List<? extends ApexDeclaration> getDescendantDeclarations() {
        List<ApexDeclaration> descendantDeclarations = new LinkedList<>();
        ContainerUtil.addAllNotNull(descendantDeclarations, getLocalBodyDeclarations());
        ContainerUtil.addAllNotNull(descendantDeclarations, getStatementDeclarations());
        return descendantDeclarations;
    }

    /**
     * Body members are visible anywhere in the trigger, but a local variable counts only when
     * isBeforeReferenceElement says it precedes the reference, and the enclosing scope comes last.
     * Example: with Integer a = 1; then a call using a; then Integer b = 2;, resolving inside that
     * call collects a but not b.
     */
    @Override
    public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
        collector.collect(getLocalBodyDeclarations());

        ApexTriggerBody triggerBody = getTriggerBody();
        if(triggerBody != null) {
            List<ApexStatement> statements = triggerBody.getStatementList();
            if(!ContainerUtil.isEmpty(statements)) {
                // Only the body's top-level statements are scanned, so variables declared inside
                // nested blocks are not collected here.
                for(ApexStatement statement : statements) {
                    if(statement instanceof ApexLocalVariableDeclarationStatement) {
                        ApexLocalVariableDeclarationStatement localVariableDeclarationStatement = (ApexLocalVariableDeclarationStatement)statement;
                        ApexLocalVariableDeclaration localVariableDeclaration = localVariableDeclarationStatement.getLocalVariableDeclaration();
                        // Stays null when the statement has no local variable declaration node,
                        // which skips the inner loop.
                        List<ApexVariableDeclaration> variableDeclarations = null;
                        if(localVariableDeclaration != null) {
                            variableDeclarations = localVariableDeclaration.getVariableDeclarationList();
                        }

                        if(variableDeclarations != null) {
                            for(ApexVariableDeclaration variableDeclaration : variableDeclarations) {
                                if(collector.isBeforeReferenceElement(variableDeclaration)) {
                                    collector.collect(variableDeclaration);
                                }
                            }
                        }
                    }
                }
            }
        }

        // After everything local, the search continues with the visible declarations of the
        // declaration owner.
        collector.collectVisibleDeclarations(getDeclarationOwner());
    }

    /**
     * Removes the trigger element, then its source file and meta xml file. The files are gathered
     * first, while this element is still attached to its containing file. If that file is not an
     * ApexSourceFile, only the element itself is deleted.
     */
    @Override
    public void delete() throws IncorrectOperationException {
        // Capacity two: the source file plus at most one meta xml file.
        List<PsiFile> deleteFiles = new ArrayList<>(2);
        PsiFile containingFile = ApexPsiUtil.getContainingFile(this);
        if(containingFile instanceof ApexSourceFile) {
            ApexSourceFile apexSourceFile = (ApexSourceFile)containingFile;
            // delete the containing apex source file
            deleteFiles.add(apexSourceFile);

            // collect the meta xml file, if it exists
            VirtualFile apexSourceVirtualFile = ApexPsiUtil.getVirtualFile(apexSourceFile);
            if(apexSourceVirtualFile != null) {
                VirtualFile metaXmlVirtualFile = MetaXmlFileType.getMetaXmlFile(apexSourceVirtualFile);
                if(metaXmlVirtualFile != null) {
                    // findFile can return null for a virtual file with no PSI, so addIfNotNull
                    // guards the list.
                    PsiFile metaXmlFile = PsiManager.getInstance(getProject()).findFile(metaXmlVirtualFile);
                    ContainerUtil.addIfNotNull(deleteFiles, metaXmlFile);
                }
            }
        }

        super.delete();

        for(PsiFile deleteFile : deleteFiles) {
            deleteFile.delete();
        }
    }

}
