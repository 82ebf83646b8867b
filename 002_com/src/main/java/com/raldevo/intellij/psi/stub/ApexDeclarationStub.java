/*
 * Stub holding the indexed facts about an Apex declaration: its namespace, names, annotation and
 * modifier element types, and the URL of the file it came from. It is built either from a PSI
 * declaration, which fills every field at once, or from a bare name, after which the
 * package-private setters fill the rest. The element type in this package uses those setters while
 * reading stored data back.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.NamedStubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.io.StringRef;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ApexDeclarationStub<T extends ApexDeclaration> extends NamedStubBase<T> {

    /**
     * Each of these fields stays null after the name-only constructor until a setter fills it.
     */
    private String namespace;
    private String simpleName;
    private String fullName;
    private Set<IElementType> annotationElementTypes;
    private Set<IElementType> modifierElementTypes;
    private String containingFileUrl;


    public ApexDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }

    /**
     * The stub name is upper-cased while simpleName keeps the source spelling. A declaration named
     * "myMethod" gets the name "MYMETHOD" and the simpleName "myMethod", so the index key that the
     * element type builds from getName() does not depend on letter case.
     */
    public ApexDeclarationStub(StubElement parent, IStubElementType elementType, T declaration) {
        super(parent, elementType, declaration.getName().toUpperCase());
        setNamespace(declaration.getNamespace());
        setSimpleName(declaration.getName());
        setFullName(declaration.getFullName());
        setAnnotationElementTypes(declaration.getAnnotationElementTypes());
        setModifierElementTypes(declaration.getModifierElementTypes());
        setContainingFileUrl(ApexPsiUtil.getVirtualFile(declaration).getUrl());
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
        // Copies into a new LinkedHashSet, so the stub does not share the caller's set and keeps
        // its iteration order, which fixes the order used when the set is joined for
        // serialization. A null argument throws NullPointerException.
        this.annotationElementTypes = new LinkedHashSet<>(annotationElementTypes);
    }

    public Set<IElementType> getModifierElementTypes() {
        return modifierElementTypes;
    }

    void setModifierElementTypes(Set<IElementType> modifierElementTypes) {
        this.modifierElementTypes = new LinkedHashSet<>(modifierElementTypes);
    }

    public String getContainingFileUrl() {
        return containingFileUrl;
    }

    void setContainingFileUrl(String containingFileUrl) {
        this.containingFileUrl = containingFileUrl;
    }

    /**
     * This base class has no base declarations, so it returns an empty immutable list.
     */
    public List<String> getBaseDeclarationFullNames() {
        return Collections.emptyList();
    }
}
