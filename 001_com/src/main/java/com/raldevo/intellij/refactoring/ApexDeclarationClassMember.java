package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.intellij.codeInsight.generation.ClassMember;
import com.intellij.codeInsight.generation.MemberChooserObject;
import com.intellij.ui.SimpleColoredComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTree;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link ApexDeclaration} represented as a {@link ClassMember} that can be
 * used within a dialog that allows the user select one or more elements.
 */
public
class ApexDeclarationClassMember
    implements ClassMember
{
    /**
     * The wrapped element.
     */
    private final ApexDeclaration declaration;

    /**
     * The optional parent node (the containing type).
     */
    private final ApexDeclarationClassMember parentNodeDelegate;

    /**
     * Creates a new instance for a {@link ApexDeclaration}.
     *
     * @param declaration        The declaration to represent.
     * @param parentNodeDelegate The optional parent node (the containing type).
     */
    private ApexDeclarationClassMember( @NotNull final ApexDeclaration      declaration,
                                              @Nullable final ApexDeclarationClassMember parentNodeDelegate ) {

        // Don't allow a structure with no element to be created

        assert declaration != null;

        // The parent is null for a top-level node and for a containing-type node.
        this.declaration        = declaration;
        this.parentNodeDelegate = parentNodeDelegate;
    }

    /**
     * Creates an instance for a {@link ApexTypeDeclaration}.
     *
     * @param typeDeclaration The Apex type declaration to represent.
     */
    private
    ApexDeclarationClassMember( @NotNull final ApexTypeDeclaration typeDeclaration ) {
        // Containing-type nodes are built without a parent and act as the roots under which their
        // members are grouped.
        this( typeDeclaration, null );
    }

    /**
     * Gets the declaration that is represented by member.
     *
     * @return The declaration that is represented by member.
     */
    @NotNull
    public
    ApexDeclaration getDeclaration() {
        assert declaration != null;
        return declaration;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public
    MemberChooserObject getParentNodeDelegate() {
        // This returns null for root nodes.
        return parentNodeDelegate;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public
    void renderTreeNode( final SimpleColoredComponent component, final JTree tree ) {
        // The tree label and getText both use the presentable text, so what is shown matches what
        // is reported as text.
        component.append( declaration.getPresentableText() );
        component.setIcon( declaration.getIcon( false ) );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public
    String getText() {
        return declaration.getPresentableText();
    }

    /**
     * Creates a set of {@link ApexDeclarationClassMember} instances for the
     * specified collection of {@link ApexDeclaration} instances.  Each
     * declaration that has a containing type gets a parent node for that
     * type; declarations without a containing type are skipped.
     *
     * @param declarations The declarations to wrap.
     *
     * @return A set of {@link ApexDeclarationClassMember} instances for the
     * specified collection of {@link ApexDeclaration} instances.
     *
     */
    @NotNull
    public static
    ApexDeclarationClassMember[] create( @NotNull final Set<? extends ApexDeclaration> declarations ) {
        assert declarations != null;

        // Sized for the case where every declaration has a containing type; skipped ones leave the
        // list shorter.
        final List<ApexDeclarationClassMember>         classMembers = new ArrayList<>( declarations.size() );
        // One parent node per containing type, so members of the same type share a single node
        // rather than each getting its own.
        final Map<ApexTypeDeclaration, ApexDeclarationClassMember> typeNodes    = new HashMap<>();

        for( final ApexDeclaration declaration : declarations ) {
            // Declarations with no containing type are dropped; an empty set, or one with only
            // such declarations, yields an empty array.
            final ApexTypeDeclaration containingTypeDeclaration = declaration.getContainingTypeDeclaration();
            if( containingTypeDeclaration != null ) {
                ApexDeclarationClassMember containingClassMember = typeNodes.get( containingTypeDeclaration );
                if( containingClassMember == null ) {
                    containingClassMember = new ApexDeclarationClassMember( containingTypeDeclaration );
                    typeNodes.put( containingTypeDeclaration, containingClassMember );
                }

                final ApexDeclarationClassMember classMember = new ApexDeclarationClassMember( declaration, containingClassMember );
                classMembers.add( classMember );
            }
        }

        // The output order follows the iteration order of the given set.
        final ApexDeclarationClassMember[] classMembersArray = classMembers.toArray( new ApexDeclarationClassMember[ 0 ] );
        assert classMembersArray != null;
        return classMembersArray;
    }
}
