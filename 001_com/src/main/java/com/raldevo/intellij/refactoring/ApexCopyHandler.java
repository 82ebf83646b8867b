package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.filetype.ApexSourceFile;
import com.raldevo.intellij.filetype.RaldeVoFileTemplateUtil;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.refactoring.copy.CopyHandlerDelegateBase;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Handles a request to copy a top-level type or trigger declaration into a new
 * source file.
 */
public
class ApexCopyHandler
    extends CopyHandlerDelegateBase
{
    /**
     * The logger to use for all messages.
     */
    private static final Logger LOG = Logger.getInstance( ApexCopyHandler.class );

    /**
     * Indicates whether the specified PSI elements can be copied into a new Apex source file.
     *
     * @param elements     The PSI elements to copy.
     * @param fromUpdate   Indicates whether the copy request was enabled from the update thread.
     * @return true if the PSI elements can be copied; false otherwise.
     */
    @SuppressWarnings( "BooleanMethodIsAlwaysInverted" )
    public
    boolean canCopy( final PsiElement[] elements, final boolean fromUpdate ) {

        // Nothing to do if the product has been disabled

        if( LicenseValidator.isProductDisabled() ) {
            // A disabled product offers no copy action at all, whatever the selection.
            return false;
        }

        // We only copy a single type or trigger right now

        if( elements == null || elements.length != 1 ) {
            if( LOG.isDebugEnabled() ) {
                LOG.debug( "Copying more than one type/trigger is not currently supported." );
            }
            return false;
        }

        // The only element we support right now is a type/trigger declaration

        final PsiElement element = elements[ 0 ];
        if( LOG.isDebugEnabled() ) {
            LOG.debug( "Checking to see whether a copy was requested for an Apex source file with a top-level type or trigger declaration." );
        }
        // Selecting the file itself qualifies only when it holds a top-level type or trigger; a
        // file without one falls through to the name-identifier check below.
        if( element instanceof ApexSourceFile ) {
            final ApexSourceFile apexFile           = ( (ApexSourceFile) element );
            final ApexDeclaration typeTrgDeclaration = apexFile.getTopLevelDeclaration();
            if( typeTrgDeclaration != null ) {
                if( LOG.isDebugEnabled() ) {
                    LOG.debug( "  It is an Apex source file with a top-level type or trigger declaration: " + apexFile.getName() );
                }

                // Bail out if we found it, otherwise keep looking

                return true;
            }
        }

        if( LOG.isDebugEnabled() ) {
            LOG.debug( "Checking to see whether a copy was requested for a top-level type or trigger declaration." );
        }
        // The element may be the name or sit inside it, so a selection on a declaration's name is
        // resolved up to that declaration.
        final ApexNameIdentifier nameIdentifier = ApexPsiUtil.getParentOfType( element, ApexNameIdentifier.class, false );
        if( nameIdentifier != null ) {
            final ApexDeclaration nameIdentifierDeclaration = nameIdentifier.getDeclaration();
            if( nameIdentifierDeclaration instanceof ApexTypeDeclaration ||
                nameIdentifierDeclaration instanceof ApexTriggerDeclaration ) {

                // Make sure the declaration is a top-level type / trigger declaration and get out if it is

                final ApexSourceFile sourceFile = ApexPsiUtil.getParentOfType( nameIdentifierDeclaration, ApexSourceFile.class );
                if( sourceFile != null ) {
                    final ApexDeclaration topLevelDeclaration = sourceFile.getTopLevelDeclaration();
                    // Only the file's own top-level declaration passes; a nested type with a
                    // matching name identifier is rejected here.
                    if( Comparing.equal( topLevelDeclaration, nameIdentifierDeclaration ) ) {
                        if( LOG.isDebugEnabled() ) {
                            LOG.debug( "  It is a top-level type or trigger declaration: " + nameIdentifierDeclaration.getFullName() );
                        }
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Called by the IDE when the type/trigger is to be copied.
     *
     * @param elements        The PSI element for the file/declaration to copy.
     * @param targetDirectory The target directory (defaults to the source file's directory) to copy the type/trigger declaration into.
     */
    @Override
    public
    void doCopy( final PsiElement[] elements, final PsiDirectory targetDirectory ) {

        // Copying more than one type/trigger is not currently supported

        if( elements == null || elements.length != 1 ) {
            return;
        }

        // Get the element (either the file or declaration) to copy

        final PsiElement element = elements[ 0 ];
        final Project   project = element.getProject();

        // We only support a single declaration right now

        final PsiFile psiFile = ApexPsiUtil.getContainingFile( element );
        if( !( psiFile instanceof ApexSourceFile ) ) {
            return;
        }
        final ApexSourceFile                  sourcePsiFile = (ApexSourceFile) psiFile;
        final ApexDeclaration topLevelDeclaration = sourcePsiFile.getTopLevelDeclaration();
        if( topLevelDeclaration == null ) {
            return;
        }

        // Prompt the user for the new type/trigger name.  Default it to the current type/trigger name

        final String name                = topLevelDeclaration.getName();
        final String fullName            = topLevelDeclaration.getFullName();
        final String declarationTypeName = topLevelDeclaration.getDeclarationTypeName();
        // Any source file that is not a class file is treated as a trigger; this choice drives the
        // extension and the duplicate-name lookup.
        final boolean       isClass      = sourcePsiFile instanceof ApexClassFile;
        final String dialogTitle = "<html><b>Copy " + declarationTypeName + " " + fullName + "</b><br/></html>";
        final String title = "Copy " + StringUtil.capitalize( declarationTypeName );
        final String newName = Messages.showInputDialog(
            project,
            dialogTitle,
            title,
            Messages.getQuestionIcon(),
            name,
            new InputValidatorEx()
            {
                /**
                 * {@inheritDoc}
                 */
                @Nullable
                @Override
                public
                String getErrorText( final String inputString ) {
                    // A name must start with a letter or underscore followed by word characters,
                    // e.g. "_Foo1" passes and "1Foo" or "Foo-Bar" fail. This also keeps
                    // regex-special characters out of the replacement below.
                    if( StringUtil.isEmpty( inputString ) || !inputString.matches( "(_|\\p{Alpha})\\w*" ) ) {
                        return "Invalid " + declarationTypeName + " name";
                    }
                    // Names compare case-insensitively, so "FOO" counts as the original "Foo". The
                    // lookup is skipped for the original name because it would always find itself;
                    // checkInput still rejects that name.
                    if( !StringUtil.equalsIgnoreCase( name, inputString ) ) {
                        if( isClass ) {
                            final ApexTypeDeclaration typeDeclaration = ApexDeclarationUtil.findTypeDeclaration( inputString, topLevelDeclaration );
                            if( typeDeclaration != null ) {
                                return "A type with that name already exists";
                            }
                        } else {
                            // Only trigger declarations count as conflicts here, so a class
                            // sharing the name does not block a new trigger.
                            final GlobalSearchScope searchScope  = ApexDeclarationUtil.getSearchScope( topLevelDeclaration );
                            final List<ApexDeclaration> triggerDeclarations = ApexDeclarationShortNameIndex.INSTANCE.getDeclarations( inputString, project, searchScope );
                            for( final ApexDeclaration declaration : triggerDeclarations ) {
                                if( declaration instanceof ApexTriggerDeclaration ) {
                                    return "A trigger with that name already exists";
                                }
                            }
                        }
                    }

                    return null;
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                public
                boolean checkInput( final String inputString ) {
                    // OK stays disabled for the original name in any casing, so the copy always
                    // gets a distinct name.
                    return !StringUtil.equalsIgnoreCase( name, inputString ) && StringUtil.isEmpty( getErrorText( inputString ) );
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                public
                boolean canClose( final String inputString ) {
                    return checkInput( inputString );
                }
            },
            TextRange.create( 0, name.length() )
        );

        // Get out if the user cancelled out of the dialog

        if( !StringUtil.isNotEmpty( newName ) ) {
            if( LOG.isDebugEnabled() ) {
                LOG.debug( "The user cancelled the copy operation." );
            }
            return;
        }

        // Generate the new file name and copy the source into it

        final String newFileName = newName + ( isClass ? ".cls" : ".trigger" );
        if( LOG.isDebugEnabled() ) {
            LOG.debug( "User requested to copy " + name + " into " + newName + "." );
        }

        // Find the destination directory (if there is not one already)

        final PsiDirectory newTargetDirectory = targetDirectory != null ? targetDirectory : sourcePsiFile.getContainingDirectory();
        final VirtualFile targetVirtualDirectory = ApexPsiUtil.getVirtualFile( newTargetDirectory );
        if( targetVirtualDirectory == null ) {
            LOG.warn( "Failed to find the target directory for the copy." );
            return;
        }

        // Get the contents for the original source file outside of any write actions

        final String originalText = ApplicationManager.getApplication().runReadAction( ( Computable<String> ) sourcePsiFile::getText );

        // Copy the file into the new source file

        ApplicationManager.getApplication().runWriteAction( ( Runnable ) () -> {
            try {

                // Create the new source file and copy the source

                final VirtualFile newFile = targetVirtualDirectory.createChildData( ApexCopyHandler.class, newFileName );
                if( newFile != null ) {

                    // Replace references to the original name in the source file

                    final String newText = originalText.replaceAll( "(?i)\\b" + name + "\\b", newName );
                    // An empty source leaves the new file empty.
                    if( StringUtil.isNotEmpty( originalText ) ) {
                        VfsUtil.saveText( newFile, newText );
                    }
                    LOG.info( "Copied " + sourcePsiFile.getName() + " into " + newFile.getName() + "." );
                }

                // This is for the special-case where we need to deal with the meta data file as well

                final VirtualFile sourceDataVirtualFile = ApexPsiUtil.getVirtualFile( sourcePsiFile );
                final VirtualFile metaXmlVirtualFile    = MetaXmlFileType.getMetaXmlFile( project, sourceDataVirtualFile );
                if( metaXmlVirtualFile != null ) {

                    // Copy the file and check the results to see whether or not it succeeded

                    final String       newMetaXmlFileName  = newFile.getName() + "-meta.xml";
                    final VirtualFile copiedMetaXmlVirtualFile = VfsUtilCore.copyFile( ApexCopyHandler.class, metaXmlVirtualFile, targetVirtualDirectory, newMetaXmlFileName );
                    // A failed meta copy is only logged; opening and deploying the new source file
                    // still go ahead.
                    if( copiedMetaXmlVirtualFile != null ) {
                        LOG.info( "Copied " + metaXmlVirtualFile.getName() + " into " + copiedMetaXmlVirtualFile.getName() + "." );
                    } else {
                        LOG.warn( "Failed to copy " + metaXmlVirtualFile.getName() + " into " + newMetaXmlFileName + "." );
                    }
                }

                // Open the new source file in the editor

                final FileEditorManager fileEditorManager = FileEditorManager.getInstance( project );
                // The second argument gives the new editor focus.
                fileEditorManager.openFile( newFile, true );

                // Deploy the new file

                final PsiFile createdFile = PsiManager.getInstance( project ).findFile( newFile );
                if( createdFile != null ) {
                    RaldeVoFileTemplateUtil.deployCreatedFile( createdFile );
                } else {
                    LOG.warn( "Failed to find the new source file for deployment." );
                }
            } catch( final IOException e ) {
                // An IOException from creating, saving or copying skips every later step, so a
                // created file can be left unopened and undeployed.
                RaldeVoExceptionUtil.handleError( e );
            }
        } );
    }

    /**
     * Called by the IDE when the type/trigger is to be cloned.
     *
     * @param element The PSI element for the file/declaration to clone.
     */
    @Override
    public
    void doClone( final PsiElement element ) {

        // Cloning is not supported

    }
}
