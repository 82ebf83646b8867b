/*
 * Models an Apex property declaration as a declaration, as the owner of the code inside its
 * accessors, and as a foldable region. Its type, annotations and modifiers come from its own
 * children, and it is classified as a variable. Accessors are read through the stub when one is
 * attached and through the parsed property body otherwise. Folding and descendant-declaration
 * listing look only at accessors that have a code block. Scope resolution collects the property
 * itself and then continues with the surrounding declaration owner.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclarationOwner;
import com.raldevo.intellij.psi.ApexPropertyAccessorCodeBlock;
import com.raldevo.intellij.psi.ApexPropertyBody;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.psi.ApexPropertyWriteAccessor;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.Foldable;
import com.raldevo.intellij.psi.stub.ApexPropertyDeclarationStub;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.symtab.ApexIdentifierType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LangBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ApexPropertyDeclarationMixin extends ApexDeclarationMixin<ApexPropertyDeclarationStub>
        implements ApexDeclarationOwner, ApexPropertyDeclaration, Foldable {

    public ApexPropertyDeclarationMixin(@NotNull ASTNode propertyDeclaration) {
        super(propertyDeclaration);
    }

    public ApexPropertyDeclarationMixin(ApexPropertyDeclarationStub stub, IStubElementType stubType) {
        super(stub, stubType);
    }

    @Override
    public String getDeclarationTypeName() {
        return LangBundle.message("terms.property");
    }

    @Override
    public ApexClassDeclaration getContainingTypeDeclaration() {
        // Narrows the inherited result to a class declaration. A containing type of any other kind
        // would make this cast throw.
        return (ApexClassDeclaration) super.getContainingTypeDeclaration();
    }

    @Override
    public ApexIdentifierType getIdentifierType() {
        return ApexIdentifierType.VARIABLE;
    }

    @Override
    public ApexExpressionType doGetExpressionType() {
        ApexType propertyType;
        // Returns null when the declaration has no type element; otherwise it uses that type's
        // expression type.
        if ((propertyType = getType()) != null) {
            return propertyType.getExpressionType();
        }
        return null;
    }

    @Override
    protected PsiElement getAnnotationsElement() {
        return getPropertyAnnotations();
    }

    @Override
    protected PsiElement getModifiersElement() {
        return getPropertyModifiers();
    }

    private ApexPropertyReadAccessor getReadAccessor() {
        ApexPropertyReadAccessor[] readAccessors;
        // On the stub path the accessor is taken from the stub's children without using the parsed
        // body. It is returned only when exactly one read-accessor child comes back, and null in
        // every other case.
        ApexPropertyDeclarationStub stub = getStub(this);
        if (stub != null) { // declaration stub
            readAccessors = stub.getChildrenByType(ApexTypes.PROPERTY_READ_ACCESSOR, new ApexPropertyReadAccessor[1]);
            if (readAccessors != null && readAccessors.length == 1) {
                return readAccessors[0];
            }
            return null;
        }
        ApexPropertyBody propertyBody;
        // Without a stub the accessor comes from the parsed property body, and a declaration
        // without a body gives null.
        if ((propertyBody = getPropertyBody()) != null) {
            return propertyBody.getPropertyReadAccessor();
        }
        return null;
    }

    private ApexPropertyWriteAccessor getWriteAccessor() {
        ApexPropertyWriteAccessor[] writeAccessors;
        // Same lookup as getReadAccessor, but for the write accessor, with the same exactly-one
        // rule on the stub path.
        ApexPropertyDeclarationStub stub = getStub(this);
        if (stub != null) { // declaration stub
            writeAccessors = stub.getChildrenByType(ApexTypes.PROPERTY_WRITE_ACCESSOR, new ApexPropertyWriteAccessor[1]);
            if (writeAccessors != null && writeAccessors.length == 1) {
                return writeAccessors[0];
            }
            return null;
        }
        ApexPropertyBody propertyBody;
        if ((propertyBody = getPropertyBody()) != null) {
            return propertyBody.getPropertyWriteAccessor();
        }
        return null;
    }

    @Override
    protected int setElementIconFlags(int baseIconFlags) {
        // Sets marker bits on top of the base icon flags: bit 10 for final and bit 9 for static.
        // For example, a static final property with base flags 0 returns 1024 | 512 = 1536.
        if (hasModifier(FINAL)) {
            baseIconFlags |= 1 << 10;
        }
        if (hasModifier(STATIC)) {
            baseIconFlags |= 1 << 9;
        }
        return baseIconFlags;
    }

    @Override
    public Icon getElementIcon() {
        return RaldeVoIcons.PROPERTY_ICON;
    }

    @Nullable
    @Override
    public String getPresentableText() {
        StringBuilder sb = new StringBuilder();
        // The text takes the form "name : " followed by the string form of the property's
        // expression type.
        sb.append(getName()).append(" : ").append(doGetExpressionType().toString());
        return sb.toString();
    }

    @Override
    public PsiElement getFoldableElement() {
        // The whole property body is the fold region, so a declaration without a body gives null.
        return getPropertyBody();
    }

    @Override
    public PsiElement[] getFoldableChildren() {
        // Only accessors that have a code block become nested fold regions, with read before
        // write. An auto-property written as get; set; yields an empty array.
        List<PsiElement> foldable = new ArrayList<>();
        ApexPropertyReadAccessor readAccessor;
        ApexPropertyAccessorCodeBlock readAccessorCodeBlock;
        if ((readAccessor = getReadAccessor()) != null &&
                (readAccessorCodeBlock = readAccessor.getPropertyAccessorCodeBlock()) != null) {
            foldable.add(readAccessor);
        }
        ApexPropertyWriteAccessor writeAccessor;
        ApexPropertyAccessorCodeBlock writeAccessorCodeBlock;
        if ((writeAccessor = getWriteAccessor()) != null &&
                (writeAccessorCodeBlock = writeAccessor.getPropertyAccessorCodeBlock()) != null) {
            foldable.add(writeAccessor);
        }
        return foldable.toArray(new PsiElement[foldable.size()]);
    }

    @Override
    public String getDeclarationOwnerName() {
        // The property reports its own name as owner name, while blocks inside its accessors
        // report "$get" or "$set".
        return getName();
    }

    @Override
    public List<? extends ApexDeclaration> getDescendantDeclarations() {
        // Declarations are gathered from the get block's statement list and then from the set
        // block's. An accessor without a code block contributes nothing.
        List<ApexDeclaration> descendantDeclarations = new LinkedList<>();
        ApexPropertyReadAccessor readAccessor;
        ApexPropertyAccessorCodeBlock readAccessorCodeBlock;
        if ((readAccessor = getReadAccessor()) != null &&
                (readAccessorCodeBlock = readAccessor.getPropertyAccessorCodeBlock()) != null) {
            descendantDeclarations.addAll(
                    ApexCodeBlockMixin.getDescendantDeclarations(readAccessorCodeBlock.getStatementList()));
        }
        ApexPropertyWriteAccessor writeAccessor;
        ApexPropertyAccessorCodeBlock writeAccessorCodeBlock;
        if ((writeAccessor = getWriteAccessor()) != null &&
                (writeAccessorCodeBlock = writeAccessor.getPropertyAccessorCodeBlock()) != null) {
            descendantDeclarations.addAll(
                    ApexCodeBlockMixin.getDescendantDeclarations(writeAccessorCodeBlock.getStatementList()));
        }
        return descendantDeclarations;
    }

    /**
     * The property itself is offered first, and the enclosing declaration owner is then handed to
     * the collector so resolution continues outward. Entries such as the setter's value are added
     * by the accessor blocks themselves.
     */
    @Override
    public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
        // collect this
        collector.collect(this);

        // collect surrounding declaration owners
        collector.collectVisibleDeclarations(getDeclarationOwner());
    }
}
