/*
 * Base stub for named Apex declarations, holding the namespace, simple name, full name, annotation
 * and modifier element types, and the URL of the containing file. The PSI constructor fills all of
 * these from a live declaration. The name-only constructor leaves them null until the
 * package-private setters are called, so getters on such a stub can return null.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.NamedStubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.io.StringRef;

import java.util.LinkedHashSet;
import java.util.Set;

public class ApexDeclarationStub<T extends ApexDeclaration> extends NamedStubBase<T> {

    private String namespace;
    private String simpleName;
    private String fullName;
    private Set<IElementType> annotationElementTypes;
    private Set<IElementType> modifierElementTypes;
    private String containingFileUrl;

    public ApexDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }

    public ApexDeclarationStub(StubElement parent, IStubElementType elementType, T declaration) {
        // The stub name is the upper-cased declaration name, so "MyClass" becomes "MYCLASS", while
        // simpleName keeps the original case.
        super(parent, elementType, declaration.getName().toUpperCase());
        setNamespace(declaration.getNamespace());
        setSimpleName(declaration.getName());
        setFullName(declaration.getFullName());
        setAnnotationElementTypes(declaration.getAnnotationElementTypes());
        setModifierElementTypes(declaration.getModifierElementTypes());
        // Records the URL of the virtual file that holds the declaration.
        setContainingFileUrl(IcPsiUtil.getVirtualFile(declaration).getUrl());
    }

    public String getNamespace() {
        return namespace;
    }

    void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getSimpleName() {
        return simpleName;
    }

    void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public String getFullName() {
        return fullName;
    }

    void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public Set<IElementType> getAnnotationElementTypes() {
        return annotationElementTypes;
    }

    void setAnnotationElementTypes(Set<IElementType> annotationElementTypes) {
        // Copies into a LinkedHashSet, which keeps the source's iteration order, so later changes
        // to the passed set do not reach the stub.
        this.annotationElementTypes = new LinkedHashSet<>(annotationElementTypes);
    }

    public Set<IElementType> getModifierElementTypes() {
        return modifierElementTypes;
    }

    void setModifierElementTypes(Set<IElementType> modifierElementTypes) {
        // Copied the same way as the annotation types, keeping order and separate from the
        // caller's set.
        this.modifierElementTypes = new LinkedHashSet<>(modifierElementTypes);
    }

    public String getContainingFileUrl() {
        return containingFileUrl;
    }

    void setContainingFileUrl(String containingFileUrl) {
        this.containingFileUrl = containingFileUrl;
    }

}
