/*
 * Implements the PSI element for an Apex property declaration. It reports the property as a class
 * member of variable kind and takes its type text and expression type from its type element. It
 * also exposes the property's get and set accessors for code folding and for declaration lookup.
 * Both accessor lookups read the stub when one is present and otherwise walk the property body in
 * the AST. getFoldableChildren and getDescendantDeclarations rely on those lookups and use an
 * accessor only when it has a code block.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclarationOwner;
import com.raldevo.intellij.apex.psi.ApexPropertyAccessorCodeBlock;
import com.raldevo.intellij.apex.psi.ApexPropertyBody;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.apex.psi.ApexPropertyWriteAccessor;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.stub.ApexPropertyDeclarationStub;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.common.psi.Foldable;
import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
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
    public ApexPropertyDeclarationMixin(@NotNull ASTNode node) {
        super(node);
    }

    public ApexPropertyDeclarationMixin(ApexPropertyDeclarationStub stub, IStubElementType type) {
        super(stub, type);
    }

    @Override
    public boolean isMemberDeclaration() {
        // A property always belongs to a type, never to a method body, so it counts as a member
        // and never as a local.
        return true;
    }

    @Override
    public boolean isLocalDeclaration() {
        return false;
    }

    @Override
    public String getDeclarationTypeName() {
        return "property";
    }

    @Override
    public ApexClassDeclaration getContainingTypeDeclaration() {
        // Narrows the superclass result. A null passes through the cast, but a containing element
        // that is not an ApexClassDeclaration would throw ClassCastException.
        return (ApexClassDeclaration) super.getContainingTypeDeclaration();
    }

    @Override
    public ApexIdentifierType getIdentifierType() {
        return ApexIdentifierType.VARIABLE;
    }

    @Override
    public String getRawType() {
        ApexType type = this.getType();
        // Returns the type exactly as written in the source, or null when the declaration has no
        // type element.
        return type != null ? type.getText() : null;
    }

    @Override
    public ApexExpressionType doGetExpressionType() {
        ApexType type = this.getType();
        // Resolves the type in the context of this declaration, giving null when there is no type
        // element.
        return type != null ? type.getExpressionType(this) : null;
    }

    @Override
    public PsiElement getAnnotationsElement() {
        return getPropertyAnnotations();
    }

    @Override
    public PsiElement getModifiersElement() {
        return getPropertyModifiers();
    }

    private ApexPropertyReadAccessor getReadAccessor() {
        // Try to get the accessor from the stub first
        ApexPropertyDeclarationStub stub = getStub(this);
        if (stub != null) {
            // The one-element array serves as the typed template for the stub query. The result is
            // used only when it holds exactly one accessor, so zero or several matches give null.
            ApexPropertyReadAccessor[] array = stub.getChildrenByType(ApexTypes.PROPERTY_READ_ACCESSOR, new ApexPropertyReadAccessor[1]);
            return array != null && array.length == 1 ? array[0] : null;
        }

        // For the AST, we need to go through the propertyBody.
        ApexPropertyBody propertyBody = getPropertyBody();
        return propertyBody != null ? propertyBody.getPropertyReadAccessor() : null;
    }

    private ApexPropertyWriteAccessor getWriteAccessor() {
        // Try to get the accessor from the stub first
        ApexPropertyDeclarationStub stub = getStub(this);
        if (stub != null) {
            // Same stub rule as the read accessor: exactly one match is required, anything else
            // gives null.
            ApexPropertyWriteAccessor[] array = stub.getChildrenByType(ApexTypes.PROPERTY_WRITE_ACCESSOR, new ApexPropertyWriteAccessor[1]);
            return array != null && array.length == 1 ? array[0] : null;
        }

        // For the AST, we need to go through the propertyBody.
        ApexPropertyBody propertyBody = getPropertyBody();
        return propertyBody != null ? propertyBody.getPropertyWriteAccessor() : null;
    }

    @Override
    protected int setElementIconFlags(int flags) {
        // Marks final and static properties on the element icon
        if (hasModifier(FINAL)) {
            // The bits are ORed in, so flags already set by the caller are kept, and a property
            // that is both final and static carries both bits.
            flags |= 0x400;
        }
        if (hasModifier(STATIC)) {
            flags |= 0x200;
        }
        return flags;
    }

    @Override
    public Icon getElementIcon() {
        return AllIcons.Nodes.Property;
    }

    @Override
    @NotNull
    public ApexDeclaration.Visibility getVisibility() {
        // The webservice modifier forces GLOBAL whatever access modifier is written. Without it,
        // the superclass works out the visibility.
        Visibility visibility = hasModifier(ApexTypes.WEBSERVICE) ? Visibility.GLOBAL : super.getVisibility();
        return visibility;
    }

    @Override
    @Nullable
    public String getPresentableText() {
        StringBuilder sb = new StringBuilder();
        String name = getName();
        // Produces "name : type", where the type part is the expression type's toString form.
        String type = doGetExpressionType().toString();
        sb.append(name).append(" : ").append(type);
        return sb.toString();
    }

    @Override
    public PsiElement getFoldableElement() {
        // The whole property body is one folding region, and the accessors returned below are
        // folded inside it.
        return getPropertyBody();
    }

    @Override
    public PsiElement[] getFoldableChildren() {
        List<PsiElement> elements = new ArrayList<>();

        ApexPropertyReadAccessor readAccessor = getReadAccessor();
        // An accessor without a code block has nothing to fold, so it is left out. The read
        // accessor is always added before the write accessor.
        if( readAccessor != null && readAccessor.getPropertyAccessorCodeBlock() != null) {
            elements.add(readAccessor);
        }
        ApexPropertyWriteAccessor writeAccessor = getWriteAccessor();
        if( writeAccessor != null && writeAccessor.getPropertyAccessorCodeBlock() != null) {
            elements.add(writeAccessor);
        }
        return elements.toArray(new PsiElement[0]);
    }

    @Override
    public String getDeclarationOwnerName() {
        return getName();
    }

    @Override
    public List<? extends ApexDeclaration> getDescendantDeclarations() {
        // Collects the read accessor's declarations first and then the write accessor's, so
        // callers see them in source-role order.
        List<ApexDeclaration> declarations = new LinkedList<>();

        ApexPropertyReadAccessor readAccessor = getReadAccessor();
        if( readAccessor != null ) {
            ApexPropertyAccessorCodeBlock codeBlock = readAccessor.getPropertyAccessorCodeBlock();
            if( codeBlock != null ) {
                // The declarations inside the getter body are gathered by the shared code-block
                // helper from its statement list.
                declarations.addAll(
                        ApexCodeBlockMixin.getDescendantDeclarations(codeBlock.getStatementList())
                );
            }
        }

        ApexPropertyWriteAccessor writeAccessor = getWriteAccessor();
        if( writeAccessor != null ) {
            ApexPropertyAccessorCodeBlock codeBlock = writeAccessor.getPropertyAccessorCodeBlock();
            if( codeBlock != null ) {
                declarations.addAll(
                        ApexCodeBlockMixin.getDescendantDeclarations(codeBlock.getStatementList())
                );
            }
        }

        return declarations;
    }

    @Override
    public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
        // Adds this property itself first, then hands the search on to its declaration owner, so
        // visible-name lookup widens outward from the property.
        collector.collect(this);
        collector.collectVisibleDeclarations(getDeclarationOwner());
    }

    @Override
    @NotNull
    public String getDummyDeclarationCodeSnippet(@NotNull String newName) {
        // No type is prefixed and no space is added before the brace; for example, "count" becomes
        // "count{ get; set; }".
        String codeSnippet = newName + "{ get; set; }";
        return codeSnippet;
    }
}
