/*
 * Extends the IDE's rename so that renaming an Apex class, constructor, method or source file also
 * renames the elements tied to it. prepareRenaming fills the shared allRenames map through
 * mutually recursive helpers: a class and its constructors, methods that derive from a method, a
 * source file whose metadata name matches its top-level declaration, and the file's companion meta
 * XML. Guards on allRenames.containsKey stop the class↔constructor and file↔declaration recursion
 * from looping. registerPostRenameCallback then scans the finished map for source files, loads
 * metadata details for each in a modal task, and groups the resulting build selections by module
 * into a callback. renameElement adds affected files to that callback, and getPostRenameCallback
 * hands it to the platform, so prepareRenaming must run before both for the same rename.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.builder.BuildSelection;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.filetype.ApexSourceFile;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.refactoring.listeners.RefactoringElementListener;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.DescribeMetadataObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexDeclarationRenameProcessor extends RenamePsiElementProcessor
{
    /**
     * Rebuilt at the end of every prepareRenaming and read by renameElement and
     * getPostRenameCallback; it stays null when no renamed file produced a build selection.
     */
    private ApexDeclarationPostRenameCallback postRenameCallback = null;

    /**
     * Claims the element only when the license check passes and it is an Apex declaration or Apex
     * source file.
     */
    public boolean canProcessElement( @NotNull PsiElement element )
    {
        if ( LicenseValidator.isProductEnabled() && ( element instanceof ApexDeclaration || element instanceof ApexSourceFile ) )
            return true;

        return false;
    }

    public void prepareRenaming( @NotNull PsiElement element, @NotNull String newName, @NotNull Map< PsiElement, String > allRenames )
    {
        if ( LicenseValidator.isProductEnabled() && element instanceof ApexDeclaration )
        {
            ApexDeclaration declaration = ( ApexDeclaration ) element;
            // Constructors are matched before the invokable branch, so only declarations that are
            // neither a class nor a constructor reach the invokable branch.
            if ( declaration instanceof ApexClassDeclaration )
                prepareRenamingForClassDeclaration( ( ApexClassDeclaration ) declaration, newName, allRenames );
            else if ( declaration instanceof ApexConstructorDeclaration )
                prepareRenamingForConstructorDeclaration( ( ApexConstructorDeclaration ) declaration, newName, allRenames );
            else if ( declaration instanceof ApexInvokableDeclaration )
                prepareRenamingForInvokableDeclaration( ( ApexInvokableDeclaration ) declaration, newName, allRenames );

            // Runs after the type-specific step so it also sees declarations that step added; for
            // example, renaming a constructor adds its class here, and the class's file is added
            // next.
            prepareRenamingForTopLevelDeclarations( allRenames );
        }
        else
        {
            // Reached when the element is not a declaration or the license check fails; of these
            // cases, only source files are handled.
            if ( element instanceof ApexSourceFile )
                prepareRenamingForSourceFile( ( ApexSourceFile ) element, newName, allRenames );
        }

        // Called for every element, including when nothing extra was added, and it always rebuilds
        // the callback field.
        registerPostRenameCallback( element, allRenames );
    }

    private void prepareRenamingForClassDeclaration( @NotNull ApexClassDeclaration classDeclaration, @NotNull String newName, @NotNull Map< PsiElement, String > allRenames )
    {
        // Each constructor takes the class's new name; the containsKey guard ends the recursion
        // back through prepareRenamingForConstructorDeclaration, which would otherwise re-add the
        // class.
        List< ApexConstructorDeclaration > constructorDeclarations = classDeclaration.getConstructorDeclarations();
        for ( ApexConstructorDeclaration constructorDeclaration : constructorDeclarations )
        {
            if ( ! allRenames.containsKey( constructorDeclaration ) )
            {
                allRenames.put( constructorDeclaration, newName );
                prepareRenamingForConstructorDeclaration( constructorDeclaration, newName, allRenames );
            }
        }
    }
    
    private void prepareRenamingForConstructorDeclaration( @NotNull ApexConstructorDeclaration constructorDeclaration, @NotNull String newName, @NotNull Map<PsiElement, String> allRenames )
    {
        // Renaming constructor Foo to Bar also renames class Foo to Bar, and that then renames
        // every other constructor of the class to Bar.
        ApexClassDeclaration containingTypeDeclaration = constructorDeclaration.getContainingTypeDeclaration();
        if ( containingTypeDeclaration != null )
        {
            if ( ! allRenames.containsKey( containingTypeDeclaration ) )
            {
                allRenames.put( containingTypeDeclaration, newName );
                prepareRenamingForClassDeclaration( containingTypeDeclaration, newName, allRenames );
            }
        }
    }
    
    private void prepareRenamingForSourceFile( @NotNull ApexSourceFile sourceFile, @NotNull String newName, @NotNull Map< PsiElement, String > allRenames )
    {
        ApexDeclaration topLevelDeclaration = sourceFile.getTopLevelDeclaration();
        if ( topLevelDeclaration != null )
        {
            String topLevelDeclarationName = topLevelDeclaration.getName();
            String metadataName = RaldeVoMetadataUtil.getMetadataName( sourceFile );
            // The file is only linked to its declaration when the names match ignoring case, e.g.
            // file Foo.cls holding class foo.
            if ( StringUtil.equalsIgnoreCase( topLevelDeclarationName, metadataName ) )
            {
                if ( ! allRenames.containsKey( topLevelDeclaration ) )
                {
                    // newName here is a file name, so its extension is dropped: "Bar.cls" gives
                    // declaration name "Bar".
                    String newDeclarationName = FileUtilRt.getNameWithoutExtension( newName );
                    allRenames.put( topLevelDeclaration, newDeclarationName );
                    if ( topLevelDeclaration instanceof ApexClassDeclaration )
                        prepareRenamingForClassDeclaration( (ApexClassDeclaration ) topLevelDeclaration, newDeclarationName, allRenames );
                }
            }
        }
        
        // The meta XML is added even when no top-level declaration exists or the names differ.
        prepareRenamingForMetaXmlFile( sourceFile, newName, allRenames );
    }

    private void prepareRenamingForMetaXmlFile( @NotNull ApexSourceFile sourceFile, @NotNull String newFilename, @NotNull Map< PsiElement, String > allRenames )
    {
        VirtualFile virtualFile = ApexPsiUtil.getVirtualFile( sourceFile );
        if ( virtualFile != null )
        {
            Project project = sourceFile.getProject();
            VirtualFile metaXmlFile = MetaXmlFileType.getMetaXmlFile( project, virtualFile );
            if ( metaXmlFile != null )
            {
                PsiFile metaXmlPsiFile = PsiManager.getInstance( project ).findFile( metaXmlFile );
                if ( metaXmlPsiFile != null )
                    allRenames.put( metaXmlPsiFile, newFilename + "-meta.xml" );
            }
        }
    }


    private void prepareRenamingForTopLevelDeclarations( @NotNull Map< PsiElement, String > allRenames )
    {
        // Iterates a copy because prepareRenamingForTopLevelDeclaration adds entries to
        // allRenames, which would break iteration over the live map. Entries added during this
        // pass are not in the copy; the recursive calls handle them.
        Map< PsiElement, String > allRenamesCopy = new HashMap<>( allRenames );
        for ( Map.Entry< PsiElement, String > psiElementStringEntry : allRenamesCopy.entrySet() )
        {
            Map.Entry< PsiElement, String > entry = psiElementStringEntry;
            PsiElement element = entry.getKey();
            String newTopLevelDeclarationName = entry.getValue();
            if ( element instanceof ApexTypeDeclaration || element instanceof ApexTriggerDeclaration )
            {
                ApexDeclaration typeDeclaration = ( ApexDeclaration ) element;
                ApexTypeDeclaration containingTypeDeclaration = typeDeclaration.getContainingTypeDeclaration();
                // Only top-level declarations are linked to a file; nested types have a containing
                // type and are skipped.
                if ( containingTypeDeclaration == null )
                {
                    prepareRenamingForTopLevelDeclaration( typeDeclaration, newTopLevelDeclarationName,
                            allRenames
                    );
                }
            }
        }
    }
    
    private void prepareRenamingForTopLevelDeclaration( @NotNull ApexDeclaration declaration, @NotNull String newName, @NotNull Map< PsiElement, String > allRenames )
    {
        PsiFile containingFile = ApexPsiUtil.getContainingFile( declaration );
        if ( containingFile instanceof ApexSourceFile )
        {
            ApexSourceFile sourceFile = ( ApexSourceFile ) containingFile;
            
            String declarationName = declaration.getName();
            String metadataName = RaldeVoMetadataUtil.getMetadataName( sourceFile );
            // Uses the same case-insensitive match as prepareRenamingForSourceFile, so a file is
            // renamed only when its metadata name matches the declaration.
            if ( StringUtil.equalsIgnoreCase( declarationName, metadataName ) )
            {
                if ( ! allRenames.containsKey( sourceFile ) )
                {
                    String filename = sourceFile.getName();
                    String extension = FileUtilRt.getExtension( filename );
                    // Keeps the old extension, e.g. "Foo.trigger" renamed to Bar becomes
                    // "Bar.trigger".
                    String newFileName = newName + "." + extension;
                    allRenames.put( sourceFile, newFileName );
                    // Recursing into the source-file step adds the meta XML; the declaration is
                    // already in the map, so the guard keeps it from being re-added.
                    prepareRenamingForSourceFile( sourceFile, newFileName, allRenames );
                }
            }
        }
    }
    
    private void prepareRenamingForInvokableDeclaration( @NotNull ApexInvokableDeclaration invokableDeclaration, @NotNull String newName, @NotNull Map< PsiElement, String > allRenames )
    {
        // Every derived invokable gets the same name with no containsKey guard; their own derived
        // declarations are not followed.
        List< ? extends ApexDeclaration > derivedDeclarations = invokableDeclaration.getDerivedDeclarations();
        if ( ! ContainerUtil.isEmpty( derivedDeclarations ) )
        {
            for ( ApexDeclaration derivedDeclaration : derivedDeclarations )
            {
                if ( derivedDeclaration instanceof ApexInvokableDeclaration )
                    allRenames.put( ( ApexInvokableDeclaration ) derivedDeclaration, newName );
            }
        }
    }

    @Override
    public void renameElement( @NotNull PsiElement element, @NotNull String newName, @NotNull UsageInfo[] usages, @Nullable RefactoringElementListener listener )
    {
        // Files holding usages are recorded before the superclass performs the rename; null usage
        // entries are skipped.
        if ( postRenameCallback != null )
        {
            for ( UsageInfo usageInfo : usages )
            {
                if ( usageInfo != null )
                    postRenameCallback.addAffectedFile( usageInfo.getFile() );
            }
        }

        super.renameElement( element, newName, usages, listener );
        
        // A renamed source file is itself added as affected after the superclass rename has run.
        if ( postRenameCallback != null && element instanceof ApexSourceFile )
        {
            ApexSourceFile sourceFile = ( ApexSourceFile ) element;
            postRenameCallback.addAffectedFile( sourceFile );
        }
    }
    
    /**
     * Ignores its arguments and returns the single callback built by the latest prepareRenaming,
     * so every element of that rename gets the same instance.
     */
    @Nullable
    public Runnable getPostRenameCallback( @NotNull PsiElement element, @NotNull String newName, @NotNull RefactoringElementListener elementListener )
    {
        return postRenameCallback;
    }

    private void registerPostRenameCallback( @NotNull PsiElement element, @NotNull Map< PsiElement, String > allRenames )
    {
        // Cleared first so a callback from an earlier rename is never returned for this one.
        postRenameCallback = null;
        final Project project = element.getProject();
        // Filled inside the modal tasks below and keyed by module, so one callback covers files
        // from several modules.
        final MultiMap< Module, BuildSelection > deleteBuildSelectionsByModule = new LinkedSetBasedMultiMap<>();
        for ( PsiElement psiElement : allRenames.keySet() )
        {
            if ( psiElement instanceof ApexSourceFile )
            {
                ApexSourceFile sourceFile = ( ApexSourceFile ) psiElement;
                final Module module = ApexPsiUtil.findModuleForPsiElement( sourceFile );
                if ( module != null )
                {
                    // Scratch-org modules are included only when the application setting for
                    // pushing on rename or move is on; all other modules are always included.
                    if ( ! SfdxUtil.isSfdxScratchOrgModule( module )
                            || RaldeVoApplicationSettings.getInstance().isSfdxPushOnRenameMove()
                            )
                    {
                        ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder( sourceFile );
                        if ( forceComBuilder != null )
                        {
                            VirtualFile virtualFile = ApexPsiUtil.getVirtualFile( sourceFile );
                            if ( virtualFile != null )
                            {
                                final ForceComBuilder finalForceComBuilder = forceComBuilder;
                                final VirtualFile finalVirtualFile = virtualFile;
                                final ApexSourceFile finalSourceFile = sourceFile;
                                // Collect a build selection for the renamed file, grouped by module, for the post-rename callback
                                ProgressManager.getInstance().run( new Task.Modal( project, "Loading Metadata Details", false )
                                {
                                    @Override
                                    public void run( @NotNull ProgressIndicator progressIndicator )
                                    {
                                        progressIndicator.setIndeterminate( true );
                                        progressIndicator.setText( "Loading metadata details for " + finalForceComBuilder.getConnection().getConnectionName() );
                                        try
                                        {
                                            // A failed lookup is reported through handleError and
                                            // that file gets no build selection, but the rename
                                            // itself continues.
                                            DescribeMetadataObject metadataDescribe = finalForceComBuilder.getMetadataDescribe( module, finalVirtualFile );
                                            if ( metadataDescribe != null )
                                            {
                                                // The selection uses the file's current metadata
                                                // name, because the map is built before any rename
                                                // happens.
                                                String metadataName = RaldeVoMetadataUtil.getMetadataName( finalSourceFile );
                                                BuildSelection buildSelection = new BuildSelection( metadataDescribe, null, metadataName, null, finalVirtualFile );
                                                deleteBuildSelectionsByModule.putValue( module, buildSelection );
                                            }
                                        }
                                        catch ( Exception e )
                                        {
                                            RaldeVoExceptionUtil.handleError( project, e );
                                        }
                                        progressIndicator.setIndeterminate( false );
                                        progressIndicator.setFraction( 1.0D );
                                    }
                                } );
                            }
                        }
                    }
                }
            }
        }
        // The callback is created only when at least one build selection was collected; otherwise
        // the field stays null.
        if ( ! deleteBuildSelectionsByModule.isEmpty() )
            postRenameCallback = new ApexDeclarationPostRenameCallback( project, deleteBuildSelectionsByModule );
    }
}
