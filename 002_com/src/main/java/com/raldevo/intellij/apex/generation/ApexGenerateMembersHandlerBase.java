/*
 * Drives the Apex code-generation actions that ask the user to pick class members and then insert
 * the generated text. invoke first checks that the document may be written. It then finds the
 * class declaration at the caret and gets the candidates from the abstract getAllOriginalMembers.
 * Before showing them, it loads the option controls from the workspace settings through reset.
 * After the dialog, one undoable command stores the options through apply, calls generateMembers
 * for each member or for all of them together, and inserts the non-null text. Subclasses customise
 * the flow through the protected hooks, such as hasMembers, shouldChooseMembers,
 * allowEmptySelection, getOptionControls and getInsertionLocator.
 */
package com.raldevo.intellij.apex.generation;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettings;
import com.raldevo.intellij.apex.settings.workspace.GenerateApexWorkspaceSettings;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.codeInsight.generation.ClassMember;
import com.intellij.codeInsight.hint.HintManager;
import com.intellij.ide.util.MemberChooser;
import com.intellij.lang.ContextAwareActionHandler;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ApexGenerateMembersHandlerBase implements CodeInsightActionHandler, ContextAwareActionHandler {
  @NlsContexts.DialogTitle
  private final String chooserTitle;
  /**
   * When true, generateMembers is called once with the whole selection; when false, it is called
   * once for each selected member.
   */
  private final boolean generationNeedsAllMembers;
  /**
   * Kept per handler instance, so the ApexDoc formatter prompt is shown at most once for the life
   * of this object.
   */
  private boolean promptedForApexDocFormatter = false;

  protected ApexGenerateMembersHandlerBase(@NlsContexts.DialogTitle String chooserTitle, boolean generationNeedsAllMembers) {
    this.chooserTitle = chooserTitle;
    this.generationNeedsAllMembers = generationNeedsAllMembers;
  }

  @Override
  public boolean isAvailableForQuickList(@NotNull Editor editor, @NotNull PsiFile file, @NotNull DataContext dataContext) {
    ApexClassDeclaration classDeclaration = ApexCodeGenerationUtil.getClassDeclaration(editor, file);
    return classDeclaration != null && hasMembers(classDeclaration);
  }

  /**
   * The default of true makes the action appear in the quick list for any class declaration found
   * at the caret.
   */
  protected boolean hasMembers(@NotNull ApexClassDeclaration classDeclaration) {
    return true;
  }

  @Override
  public final void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile psiFile) {
    // Returns before any dialog when the editor is read-only or the file cannot be made writable.
    if (!EditorModificationUtil.checkModificationAllowed(editor) ||
      !FileDocumentManager.getInstance().requestWriting(editor.getDocument(), project)) {
      return;
    }

    ApexClassDeclaration classDeclaration = ApexCodeGenerationUtil.getClassDeclaration(editor, psiFile);
    if (classDeclaration == null || !classDeclaration.isValid()) return;
    if (!shouldChooseMembers(classDeclaration)) return;

    try {
      ClassMember[] semicolonNeeded = chooseOriginalMembers(project, editor, classDeclaration);
      // A null selection means the chooser gave back no list. allowEmptySelection(null) decides
      // whether to go on with an empty array or to stop.
      if (semicolonNeeded == null) {
        if (allowEmptySelection(semicolonNeeded)) {
          semicolonNeeded = ClassMember.EMPTY_ARRAY;
        }
        else {
          // This return still runs cleanup, because it is inside the try block. The earlier
          // returns above do not run it.
          return;
        }
      }

      final ClassMember[] resultArray = semicolonNeeded;
      CommandProcessor.getInstance().executeCommand(project, () -> {
        // The caret offset is captured before generation so that, on failure, the caret can be
        // moved back to where the user invoked the action.
        final int offset = editor.getCaretModel().getOffset();
        try {
          doGenerate(project, editor, classDeclaration, resultArray);
        }
        catch (Exception e) {
          final String message = e.getMessage();
          // The error hint is shown later on the UI thread, only if the editor is still alive. The
          // project's disposed condition cancels the callback once the project is closed.
          ApplicationManager.getApplication().invokeLater(() -> {
            if (!editor.isDisposed()) {
              editor.getCaretModel().moveToOffset(offset);
              HintManager.getInstance().showErrorHint(editor, message);
            }
          }, project.getDisposed());
        }
      }, null, null);
    }
    finally {
      cleanup();
    }
  }

  /**
   * Returning false keeps the platform from wrapping invoke in a write action, which lets invoke
   * show the modal member chooser first.
   */
  public boolean startInWriteAction() {
    return false;
  }

  protected boolean shouldChooseMembers(@NotNull ApexClassDeclaration classDeclaration) {
    return true;
  }

  protected void cleanup() {
  }

  @NotNull
  protected static GenerateApexWorkspaceSettings getSettings(@NotNull Project project) {
    return RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings().getGenerateApexWorkspaceSettings();
  }

  protected void reset(@NotNull GenerateApexWorkspaceSettings settings) {
  }

  protected void apply(@NotNull GenerateApexWorkspaceSettings settings) {
  }

  private void doGenerate(@NotNull Project project, @NotNull Editor editor, @NotNull ApexClassDeclaration classDeclaration,
                          @NotNull ClassMember[] members) {
    GenerateApexWorkspaceSettings generateApexWorkspaceSettings = getSettings(project);
    // Options chosen in the dialog are written back to the workspace settings before generating,
    // so the generation code and the next reset see the same values.
    apply(generateApexWorkspaceSettings);

    List<String> text = new LinkedList<>();
    if (generationNeedsAllMembers) {
      List<ApexDeclarationClassMember> castMembers = new ArrayList<>(members.length);
      for (ClassMember member : members) {
        // Members that are not ApexDeclarationClassMember instances are silently dropped from
        // generation.
        if (member instanceof ApexDeclarationClassMember) {
          castMembers.add((ApexDeclarationClassMember)member);
        }
      }
      // addAllNotNull drops null strings that a subclass returns, so only real text reaches
      // insertion.
      ContainerUtil.addAllNotNull(text, generateMembers(editor, classDeclaration, castMembers));
    }
    else {
      for (ClassMember member : members) {
        if (member instanceof ApexDeclarationClassMember) {
          ContainerUtil.addAllNotNull(text, generateMembers(editor, classDeclaration, (ApexDeclarationClassMember)member));
        }
      }
    }

    // If no text was produced, nothing is inserted and the document is left untouched.
    if (!ContainerUtil.isEmpty(text)) {
      ApexCodeGenerationUtil
        .addGeneratedDeclarations(project, editor, IcPsiUtil.getContainingFile(classDeclaration), text, getInsertionLocator());
    }
  }

  /**
   * A checkbox counts as chosen only if it is checked, enabled and still attached to a container.
   * A box removed from the option panel is therefore ignored even if it is checked.
   */
  protected boolean isEffectivelySelected(@NotNull JCheckBox checkBox) {
    return checkBox.isSelected() && checkBox.isEnabled() && checkBox.getParent() != null;
  }

  @NotNull
  protected Function<PsiElement, PsiElement> getInsertionLocator() {
    // Default anchor strategy for inserted declarations; subclasses override it to place generated
    // code elsewhere in the class.
    return element -> ApexCodeGenerationUtil.defaultInsertionLocator(element);
  }

  @NotNull
  protected List<String> generateMembers(@NotNull Editor editor, @NotNull ApexClassDeclaration classDeclaration,
                                         @NotNull ApexDeclarationClassMember member) {
    return Collections.emptyList();
  }

  @NotNull
  protected List<String> generateMembers(@NotNull Editor editor, @NotNull ApexClassDeclaration classDeclaration,
                                         @NotNull List<ApexDeclarationClassMember> members) {
    return Collections.emptyList();
  }

  @NotNull
  @NlsContexts.HintText
  protected String getNothingFoundMessage() {
    return "Nothing found to insert";
  }

  @Nullable
  private ClassMember[] chooseOriginalMembers(@NotNull Project project, @NotNull ApexClassDeclaration classDeclaration) {
    return chooseMembers(project, classDeclaration, getAllOriginalMembers(classDeclaration));
  }

  @Nullable
  protected ClassMember[] chooseOriginalMembers(@NotNull Project project, @NotNull Editor editor,
                                                @NotNull ApexClassDeclaration classDeclaration) {
    return chooseOriginalMembers(project, classDeclaration);
  }

  @Nullable
  protected ClassMember[] chooseMembers(@NotNull Project project, @NotNull ApexClassDeclaration classDeclaration,
                                        @NotNull ClassMember[] members) {
    MemberChooser<ClassMember> chooser = createMembersChooser(project, classDeclaration, members);
    chooser.show();
    List<? extends ClassMember> chosenElements = chooser.getSelectedElements();
    // The chooser's selection is copied into an array; a null list stays null so invoke can apply
    // its empty-selection rule.
    return chosenElements == null ? null : chosenElements.toArray(ClassMember.EMPTY_ARRAY);
  }

  @NotNull
  private MemberChooser<ClassMember> createMembersChooser(@NotNull Project project, @NotNull ApexClassDeclaration classDeclaration,
                                                          @NotNull ClassMember[] members) {
    GenerateApexWorkspaceSettings generateApexWorkspaceSettings = getSettings(project);
    // Option controls are loaded from the saved workspace settings before the chooser is built,
    // matching the apply call made after the dialog.
    reset(generateApexWorkspaceSettings);

    MemberChooser<ClassMember> chooser =
      new ApexMemberChooser(project, classDeclaration, members, allowEmptySelection(members), true, null,
                             getOptionControls(project, classDeclaration, members), getHelpId());
    chooser.setTitle(chooserTitle);
    // The copy-Javadoc checkbox inherited from the generic chooser is hidden.
    chooser.setCopyJavadocVisible(false);

    return chooser;
  }

  protected boolean allowEmptySelection(@Nullable ClassMember[] members) {
    return false;
  }

  @Nullable
  protected String getHelpId() {
    return null;
  }

  @Nullable
  protected JComponent[] getOptionControls(@NotNull Project project, @NotNull ApexClassDeclaration classDeclaration,
                                           @NotNull ClassMember[] members) {
    return null;
  }

  @Nullable
  protected abstract ClassMember[] getAllOriginalMembers(@NotNull ApexClassDeclaration classDeclaration);

  protected void checkApexDocFormatter(@NotNull Project project) {
    ApexCodeStyleSettings settings = ApexCodeStyleSettings.getInstance(project);
    // The prompt appears only when ApexDoc reformatting is off and this handler has not asked
    // before; the flag is set whether the user answers yes or no.
    if (!settings.APEX_DOC_REFORMAT_APEX_DOC && !promptedForApexDocFormatter) {
      // Index 0 is the first button, which is the Yes button here.
      if (Messages.showYesNoDialog(project, "ApexDoc generation was requested but ApexDoc formatting is disabled. It is recommended that ApexDoc formatting be enabled when generating ApexDoc. Would you like to enable it now?", "Enable ApexDoc Formatting?", Messages.getYesButton(), Messages.getNoButton(), Messages.getQuestionIcon()) == 0) {
        settings.APEX_DOC_REFORMAT_APEX_DOC = true;
        CodeStyleSettingsManager manager = CodeStyleSettingsManager.getInstance(project);
        // Listeners are told about the changed code style setting inside a read action, so later
        // formatting uses ApexDoc reformatting.
        ApplicationManager.getApplication().runReadAction(manager::notifyCodeStyleSettingsChanged);
      }
      promptedForApexDocFormatter = true;
    }
  }
}
