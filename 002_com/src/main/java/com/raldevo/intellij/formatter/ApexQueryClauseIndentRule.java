package com.raldevo.intellij.formatter;

import com.intellij.formatting.Indent;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * Indent for a query clause. Placement value 3 uses the shifted rule; every other value uses the
 * default rule.
 */
public abstract class ApexQueryClauseIndentRule implements ApexIndentRule {

  private final ApexIndentRule defaultIndentRule;
  private final ApexIndentRule nextLineShiftedIndentRule;

  public ApexQueryClauseIndentRule(
      @NotNull final ApexIndentRule defaultIndentRule,
      @NotNull final ApexIndentRule nextLineShiftedIndentRule) {

    this.defaultIndentRule = defaultIndentRule;
    this.nextLineShiftedIndentRule = nextLineShiftedIndentRule;
  }

  /**
   * By default there is no indent, and a continuation indent when the clause is placed on the next
   * line and shifted.
   */
  public ApexQueryClauseIndentRule() {

    this(
        new SimpleApexIndentRule(Indent.getNoneIndent()),
        new SimpleApexIndentRule(Indent.getContinuationIndent()));
  }

  /**
   * Get the appropriate placement setting value from the given apexSettings.
   *
   * @param apexSettings the Apex code style settings
   * @return the placement setting value
   */
  protected abstract int getPlacementSetting(final ApexCodeStyleSettings apexSettings);

  /* (non-Javadoc)
   * @see com.raldevo.intellij.formatter.ApexIndentRule#getIndent(com.intellij.psi.PsiElement, com.intellij.psi.PsiElement)
   */
  public Indent getIndent(final PsiElement parentElement, final PsiElement childElement) {

    // Default the indent rule
    Indent indent = this.defaultIndentRule.getIndent(parentElement, childElement);

    // select the code style settings from the contained element (first priority is the parent element)
    final Project project =
        parentElement != null
            ? parentElement.getProject()
            : childElement != null ? childElement.getProject() : null;
    // Settings come from the project's instance, not from the settings passed to the formatter.
    // With no project, the default indent is kept.
    ApexCodeStyleSettings apexCodeStyleSettings =
        project != null ? ApexCodeStyleSettings.getInstance(project) : null;

    // Check the placement settings, adjusting the indent if next line shift (3) has been selected
    if (apexCodeStyleSettings != null
        && this.getPlacementSetting(apexCodeStyleSettings) == 3) {
      // The default rule has already been evaluated; here its result is replaced.
      indent = this.nextLineShiftedIndentRule.getIndent(parentElement, childElement);
    }

    return indent;
  }
}
