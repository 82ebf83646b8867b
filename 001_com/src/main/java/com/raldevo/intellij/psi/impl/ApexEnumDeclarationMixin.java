/*
 * Supplies the enum-specific behaviour of an Apex type declaration element, which can be built
 * from a syntax tree node or from a stub. Implemented interface names come from the stub when one
 * exists, and otherwise from the implements clause. Those names are resolved to interface
 * declarations, which then serve as the base declarations and seed the all-implemented type list.
 * Enum constants are likewise read from stub children or from the enum body, and are appended to
 * the local body declarations the superclass gathers.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexEnumBody;
import com.raldevo.intellij.psi.ApexEnumConstant;
import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.ApexEnumImplementsClause;
import com.raldevo.intellij.psi.ApexImplementedInterfaces;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.stub.ApexEnumDeclarationStub;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.symtab.ApexIdentifierType;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.TypedArrayFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LangBundle;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class ApexEnumDeclarationMixin
        extends ApexTypeDeclarationMixin<ApexEnumDeclarationStub>
        implements ApexEnumDeclaration
{
    /**
     * Used only to report, at debug level, interface names that do not resolve to an interface
     * declaration.
     */
    private static Logger LOG = Logger.getInstance(ApexEnumDeclarationMixin.class);

    public ApexEnumDeclarationMixin( @NotNull ASTNode node )
    {
        super( node );
    }

    public ApexEnumDeclarationMixin( ApexEnumDeclarationStub stub, IStubElementType type )
    {
        super( stub, type );
    }

    @Override
    public String getDeclarationTypeName()
    {
        // The display term comes from the platform's language bundle key for enums.
        return LangBundle.message( "java.terms.enum" );
    }

    @Override
    public ApexIdentifierType getIdentifierType()
    {
        return ApexIdentifierType.ENUM;
    }

    @Override
    protected PsiElement getAnnotationsElement()
    {
        return getEnumAnnotations();
    }

    @Override
    protected PsiElement getModifiersElement()
    {
        return getEnumModifiers();
    }

    @Override
    public Icon getElementIcon()
    {
        return RaldeVoIcons.ENUM_ICON;
    }

    @Override
    public PsiElement getBodyElement()
    {
        return getEnumBody();
    }

    @Override
    public List<String> getBaseDeclarationFullNames()
    {
        LinkedList<String> list;
        // Builds a fresh LinkedList, so callers get their own mutable list rather than the stub's
        // or the freshly parsed one.
        ContainerUtil.addAllNotNull( list = new LinkedList<String>(), getImplementedInterfaceFullNames() );
        return list;
    }

    @Override
    public List<? extends ApexTypeDeclaration> getBaseDeclarations()
    {
        return getImplementedInterfaceDeclarations();
    }

    @Override
    public ApexImplementedInterfaces getImplementedInterfaces()
    {
        ApexEnumImplementsClause enumImplementsClause;
        ApexImplementedInterfaces interfaces;
        // Yields null when the enum has no implements clause, so callers must check for null
        // before using the result.
        return interfaces = (enumImplementsClause = getEnumImplementsClause()) != null ?
            enumImplementsClause.getImplementedInterfaces() : null;
    }

    @Override
    public List<String> getImplementedInterfaceFullNames()
    {
        ApexEnumDeclarationStub stub;
        // With a stub, the stored names are returned directly and the syntax tree is not walked.
        if( (stub = getStub( this )) != null )
            return stub.getImplementedInterfaceFullNames();
        LinkedList<String> list = new LinkedList<String>();
        ApexImplementedInterfaces implementedInterfaces;
        if( (implementedInterfaces = getImplementedInterfaces()) != null )
        {
            List declaredTypeList;
            // Names are kept in declaration order, and only declared types with a type name are
            // added.
            for( Iterator iterator = (declaredTypeList = implementedInterfaces.getDeclaredTypeList()).iterator(); iterator.hasNext(); )
            {
                ApexDeclaredType type = (ApexDeclaredType)iterator.next();
                ContainerUtil.addIfNotNull( list, type.getTypeName() );
            }
        }
        return list;
    }

    @Override
    public List<ApexInterfaceDeclaration> getImplementedInterfaceDeclarations()
    {
        List list;
        list = new LinkedList();
        List implementedInterfaceFullNames;
        if( !ContainerUtil.isEmpty( implementedInterfaceFullNames = getImplementedInterfaceFullNames() ))
            for (String fullName : (List<String>) implementedInterfaceFullNames)
            {
                String name;
                ApexTypeDeclaration declaration;
                // For names ["Foo", "Bar"], where Foo resolves to an interface and Bar resolves to
                // nothing or to a class, the result is [Foo's declaration]. Bar is dropped and, at
                // most, logged.
                if ((declaration = ApexDeclarationUtil.findTypeDeclaration(name = fullName, this)) instanceof ApexInterfaceDeclaration) {
                    list.add((ApexInterfaceDeclaration) declaration);
                } else if (LOG.isDebugEnabled())
                {
                    LOG.debug("Failed to find the declaration for implemented interface " + name + " in " + getContainingFile().getName());
                }
            }
        return list;
    }

    @Override
    public List<ApexTypeDeclaration> getAllImplementedTypeDeclarations()
    {
        List list;
        (list = new LinkedList()).add( this );
        List implementedInterfaceDeclarations;
        for (Iterator iterator = (implementedInterfaceDeclarations = getImplementedInterfaceDeclarations()).iterator(); iterator.hasNext(); )
        {
            ApexInterfaceDeclaration declaration = (ApexInterfaceDeclaration) iterator.next();
            list.addAll(declaration.getAllImplementedTypeDeclarations());
        }
        return list;
    }

    @Override
    public List<ApexEnumConstant> getEnumConstants()
    {
        ApexEnumDeclarationStub stub;
        if( (stub = getStub( this )) != null )
            return Arrays.asList(stub.getChildrenByType(ENUM_CONSTANT, TypedArrayFactory.getInstance(ApexEnumConstant.class)));
        ApexEnumBody enumBody;
        if( (enumBody = getEnumBody()) != null )
            return enumBody.getEnumConstantList();
        // An enum with no body yields an immutable empty list.
        return Collections.emptyList();
    }

    @Override
    public List<? extends ApexTypeDeclaration> getInnerTypeDeclarations()
    {
        // Enums here never report nested type declarations.
        return Collections.emptyList();
    }

    @Override
    protected List<ApexDeclaration> getLocalBodyDeclarations()
    {
        List localBodyDeclarations;
        (localBodyDeclarations = super.getLocalBodyDeclarations()).addAll(getEnumConstants());
        return localBodyDeclarations;
    }

    @Override
    public void collectVisibleDeclarations( VisibleDeclarationCollector collector )
    {
        // Collection is delegated to the declaration owner rather than run against this enum's own
        // members.
        collector.collectVisibleDeclarations( getDeclarationOwner() );
    }
}
