/*
 * An IntelliJ local inspection for Apex source files that flags non-abstract classes leaving
 * interface or abstract methods of their supertypes without an implementation. buildVisitor
 * returns a visitor that passes each class declaration to getUnimplementedInvokableDeclarations.
 * That method scans the body of every implemented type and keeps the interface or abstract
 * invokables whose derived declarations share nothing with the class's accessible body
 * declarations. If that set is non-empty, one error is registered over the class signature with
 * two quick fixes. The first inserts a line before the class end and hands the editor to the
 * implement-method handler; the second inserts the abstract modifier before the class keyword.
 */
package com.raldevo.intellij.inspection;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexClassExtendsClause;
import com.raldevo.intellij.psi.ApexClassImplementsClause;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.refactoring.ApexImplementMethodHandler;
import com.raldevo.symtab.ApexDataType;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexIncompleteConcreteClassInspection extends LocalInspectionTool
{
  @Nullable
  @Override
  public String getStaticDescription()
  {
    return "This inspection reports concrete classes which don't implement all required abstract/interface methods from base types.";
  }

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor( @NotNull final ProblemsHolder holder, final boolean isOnTheFly, @NotNull LocalInspectionToolSession session )
  {
    // The license check comes first, so a disabled product gets the empty visitor and nothing is
    // reported for any file.
    if( LicenseValidator.isProductDisabled() )
    {
      return PsiElementVisitor.EMPTY_VISITOR;
    }
    PsiFile file = holder.getFile();
    // holder.getFile may be null, so the file type is guarded here instead of dereferenced.
    FileType fileType = file != null? file.getFileType() : null;
    if( !ApexSourceFileType.isInstance( fileType ) )
    {
      return PsiElementVisitor.EMPTY_VISITOR;
    }
    PsiElementVisitor visitor = new PsiElementVisitor()
    {
      @Override
      public void visitElement( PsiElement element )
      {
        // The inspection framework feeds each element of the file to this method, so every element
        // other than a class declaration exits here at once.
        if( !(element instanceof ApexClassDeclaration) )
        {
          return;
        }
        ApexClassDeclaration classDeclaration = (ApexClassDeclaration)element;
        // While editing, a class whose subtree still holds parse errors is skipped, since its
        // members may be parsed only partly; batch runs still check it.
        if( isOnTheFly && PsiTreeUtil.hasErrorElements( classDeclaration ) )
        {
          return;
        }

        // An abstract class may leave inherited methods unimplemented, so it is never reported.
        if( classDeclaration.hasModifier( ApexTypes.ABSTRACT ) )
        {
          return;
        }

        Set<ApexInvokableDeclaration> unimplementedInvokableDeclarations = getUnimplementedInvokableDeclarations( classDeclaration );
        if( ContainerUtil.isEmpty( unimplementedInvokableDeclarations ) )
        {
          return;
        }

        // The message names the class and lists the presentable text of each missing method,
        // separated by a comma and a space, in the set's insertion order.
        String message = "Class " + classDeclaration.getFullName() + " must implement the following methods or be declared abstract: " +
          StringUtil.join( unimplementedInvokableDeclarations, declaration -> declaration.getPresentableText( false ), ", " );

        ApexClassImplementsClause implementsClause = classDeclaration.getClassImplementsClause();
        ApexClassExtendsClause extendsClause = classDeclaration.getClassExtendsClause();
        // The implements clause, when present, is taken as the end of the signature, since in Apex
        // it follows the extends clause; otherwise the extends clause ends it.
        PsiElement lastClassSignatureElement = implementsClause != null? implementsClause : extendsClause;

        // Highlight from the start of the class through its last signature clause, relative to the class declaration
        int classSignatureStartOffset = classDeclaration.getTextRange().getStartOffset();
        int classSignatureEndOffset = lastClassSignatureElement.getTextRange().getEndOffset();
        // The range is relative to the class element, so it starts at 0: a class starting at
        // offset 100 whose last clause ends at 140 gives the range 0 to 40, which covers the
        // modifiers, name and clauses but not the body.
        int classSignatureLength = classSignatureEndOffset - classSignatureStartOffset;
        TextRange textRange = TextRange.create( 0, classSignatureLength );

        InspectionManager manager = holder.getManager();
        // Both fixes keep a reference to the same class declaration and read it back through
        // getElement when applied.
        LocalQuickFix[] fixes = {new ImplementMethodsFix( classDeclaration ), new MakeClassAbstractFix( classDeclaration )};
        ProblemDescriptor problemDescriptor = manager.createProblemDescriptor( classDeclaration, textRange, message, ProblemHighlightType.GENERIC_ERROR, true, fixes );
        holder.registerProblem( problemDescriptor );
      }
    };
    return visitor;
  }

  @NotNull
  private Set<ApexInvokableDeclaration> getUnimplementedInvokableDeclarations( @NotNull ApexClassDeclaration classDeclaration )
  {
    // LinkedHashSet keeps the order in which missing methods are found, which is the order the
    // message shows them in.
    Set<ApexInvokableDeclaration> unimplementedInvokableDeclarations = new LinkedHashSet<>();
    Set<ApexTypeDeclaration> implementedTypeDeclarations = new HashSet<>();
    // addAllNotNull drops any null entries returned for the class's supertypes.
    ContainerUtil.addAllNotNull( implementedTypeDeclarations, classDeclaration.getAllImplementedTypeDeclarations() );

    // The class itself and the Object type are removed, so a class whose only supertype is Object
    // gets an empty result and no report.
    implementedTypeDeclarations.removeIf( implementedTypeDeclaration ->
      implementedTypeDeclaration == classDeclaration || ApexDataType.isInstance( implementedTypeDeclaration, ApexDataType.OBJECT) );

    if( !ContainerUtil.isEmpty( implementedTypeDeclarations ) )
    {
      Set<ApexDeclaration> allBodyDeclarations = new HashSet<>();
      // The class's accessible declarations are gathered once, before the loop, and each candidate
      // method's derived declarations are tested against this one set.
      ContainerUtil.addAllNotNull( allBodyDeclarations, classDeclaration.getAccessibleBodyDeclarations( classDeclaration ) );
      PsiFile classFile = ApexPsiUtil.getContainingFile( classDeclaration );
      for( ApexTypeDeclaration implementedTypeDeclaration : implementedTypeDeclarations )
      {
        if( Comparing.equal( classDeclaration, implementedTypeDeclaration ) )
        {
          continue;
        }

        List<ApexDeclaration> bodyDeclarations = implementedTypeDeclaration.getBodyDeclarations();
        for( ApexDeclaration bodyDeclaration : bodyDeclarations )
        {
          if( !(bodyDeclaration instanceof ApexInvokableDeclaration) )
          {
            continue;
          }
          ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration)bodyDeclaration;

          PsiFile declarationFile = ApexPsiUtil.getContainingFile( invokableDeclaration );
          // Any visibility at or below PRIVATE in the enum's order counts as private here.
          if( invokableDeclaration.getVisibility().compareTo( ApexDeclaration.Visibility.PRIVATE ) <= 0 && !Comparing.equal( classFile, declarationFile ) )
          {
            // Private method declared in another file
            continue;
          }

          // Only interface and abstract methods require an implementation in this class
          if( !(invokableDeclaration instanceof ApexInterfaceMethodDeclaration) && !invokableDeclaration.hasModifier( ApexTypes.ABSTRACT ) )
          {
            // Not abstract, already has an implementation
            continue;
          }

          // A method counts as implemented when any of its derived declarations is among the
          // class's accessible declarations. For example, if interface method m has derived
          // declarations {A.m, B.m} and the class can see B.m, the sets intersect and m is not
          // reported.
          Set<ApexDeclaration> derivedDeclarations = new HashSet<>();
          ContainerUtil.addAllNotNull( derivedDeclarations, invokableDeclaration.getDerivedDeclarations() );
          if( !ContainerUtil.intersects( allBodyDeclarations, derivedDeclarations ) )
          {
            unimplementedInvokableDeclarations.add( invokableDeclaration );
          }
        }
      }
    }
    // When nothing is missing this is an empty set, never null.
    return unimplementedInvokableDeclarations;
  }

  /**
   * Runs outside the framework's write action, because it moves the caret and starts an
   * interactive handler; only its own document edit is wrapped in a write action.
   */
  private static class ImplementMethodsFix extends AbstractApexLocalQuickFix<ApexClassDeclaration>
  {
    private ImplementMethodsFix( @NotNull ApexClassDeclaration classDeclaration )
    {
      super( classDeclaration );
    }

    @Nls
    @NotNull
    @Override
    public String getName()
    {
      return "Implement methods";
    }

    @Nls
    @NotNull
    @Override
    public String getFamilyName()
    {
      return "Implement methods";
    }

    @Override
    public boolean startInWriteAction()
    {
      return false;
    }

    @Override
    public void applyFix( @NotNull Project project, @NotNull ProblemDescriptor problemDescriptor )
    {
      ApexClassDeclaration classDeclaration = getElement();
      if( classDeclaration == null )
      {
        return;
      }

      PsiFile containingFile = ApexPsiUtil.getContainingFile( classDeclaration );
      if( containingFile == null )
      {
        return;
      }

      Document document = PsiDocumentManager.getInstance( project ).getDocument( containingFile );
      if( document == null )
      {
        return;
      }

      // The fix needs an editor that is open on the document. It uses the first one, and does
      // nothing when none is open.
      Editor[] editors = EditorFactory.getInstance().getEditors( document );
      Editor editor = ArrayUtil.getFirstElement( editors );
      if( editor == null )
      {
        return;
      }

      // Insert a newline at the start of the line containing the end of the class
      int classDeclarationEndOffset = classDeclaration.getTextRange().getEndOffset();
      int lastLine = document.getLineNumber( classDeclarationEndOffset );
      int lastLineStartOffset = document.getLineStartOffset( lastLine );
      ApplicationManager.getApplication().runWriteAction( () -> {
        document.insertString( lastLineStartOffset, "\n" );
        // Committing right away makes the PSI tree match the changed text before the handler reads
        // it.
        PsiDocumentManager.getInstance( project ).commitDocument( document );
      } );

      // Now navigate to an empty line before inserting all the implementations
      int newLastLineStartOffset = document.getLineStartOffset( lastLine + 1 );
      editor.getCaretModel().moveToOffset( newLastLineStartOffset );

      // Invoke the implement method handler (refactoring feature)
      ApexImplementMethodHandler implementMethodHandler = new ApexImplementMethodHandler();
      // The handler works from the caret position set above in this editor and file.
      implementMethodHandler.invoke( project, editor, containingFile );
    }
  }

  /**
   * Uses the default write action for quick fixes, so the direct document edit in applyFix needs
   * no wrapper of its own.
   */
  private static class MakeClassAbstractFix extends AbstractApexLocalQuickFix<ApexClassDeclaration>
  {
    private MakeClassAbstractFix( @NotNull ApexClassDeclaration classDeclaration )
    {
      super( classDeclaration );
    }

    @Nls
    @NotNull
    @Override
    public String getName()
    {
      ApexClassDeclaration classDeclaration = getElement();
      // The class reference may no longer resolve by the time the name is shown, so a fallback
      // text is returned instead of dereferencing null.
      String s = classDeclaration != null? "Make '" + classDeclaration.getName() + "' abstract" : "Class declaration reference is invalid";
      return s;
    }

    @Nls
    @NotNull
    @Override
    public String getFamilyName()
    {
      return "Make classes abstract";
    }

    @Override
    public void applyFix( @NotNull Project project, @NotNull ProblemDescriptor problemDescriptor )
    {
      ApexClassDeclaration classDeclaration = getElement();
      if( classDeclaration == null )
      {
        return;
      }

      // collectElements walks the class in document order. The first class keyword found therefore
      // belongs to this declaration and not to any nested class after it.
      PsiElement[] classKeywordElements = PsiTreeUtil.collectElements( classDeclaration,
                                                                       element -> ApexPsiUtil.getElementType( element ) == ApexTypes.APEX_CLASS );
      PsiElement insertBeforeElement = ArrayUtil.getFirstElement( classKeywordElements );
      if( insertBeforeElement == null )
      {
        return;
      }

      PsiFile containingFile = ApexPsiUtil.getContainingFile( classDeclaration );
      if( containingFile == null )
      {
        return;
      }
      Document document = PsiDocumentManager.getInstance( project ).getDocument( containingFile );
      if( document == null )
      {
        return;
      }

      // The keyword's preferred Apex spelling plus a space goes in at the class keyword's offset,
      // so it lands after any existing modifiers such as public.
      String abstractModifier = ApexLanguageElement.getPreferredApexForm( ApexTypes.ABSTRACT );
      document.insertString( ApexPsiUtil.getStartOffset( insertBeforeElement ), abstractModifier + " " );
      // Committing keeps the PSI tree in step with the inserted modifier.
      PsiDocumentManager.getInstance( project ).commitDocument( document );
    }
  }

}
