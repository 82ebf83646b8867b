/*
 * Supplies parameter hints for JavaScript calls by scanning raw file text. The find methods locate
 * the enclosing parentheses, take the identifier just before '(' as the function name, and match
 * it against the functions accessible at the caret. The show and update methods store the caret's
 * argument index in instance state, and updateUI reads that index to highlight the parameter in
 * each candidate. Every public entry point returns early when the license check reports the
 * product disabled or when not running in the community edition.
 */
package com.raldevo.intellij.javascript.simple.editor;

import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptFunction;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptParameter;
import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.raldevo.intellij.util.IcStringUtil;
import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoHandler;
import com.intellij.lang.parameterInfo.ParameterInfoUIContext;
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleJavaScriptParameterInfoHandler implements ParameterInfoHandler<SimpleJavaScriptArgumentsPsiElement, SimpleJavaScriptFunction> {

  private static final String FORMAL_PARAMETER_DELIMITER = ", ";

  /**
   * Written by updateHighlightedParameter and read by updateUI. -1 highlights nothing, and the
   * value is left unchanged when the caret lies in no argument.
   */
  private int highlightedParameterIndex = -1;

  public SimpleJavaScriptParameterInfoHandler() {
  }

  @Override
  @Nullable
  public SimpleJavaScriptArgumentsPsiElement findElementForParameterInfo(@NotNull CreateParameterInfoContext context) {

    // Verify the product is registered
    if (LicenseValidator.isProductDisabled()) {
      return null;
    } else if (!IcPlatformUtil.isCommunityEdition()) {
      return null;
    }

    final List<SimpleJavaScriptFunction> functions = findMatchingFunctions(context.getFile(), context.getHighlightedElement(), context.getOffset());

    context.setItemsToShow(functions.toArray(new Object[0]));

    final SimpleJavaScriptFunction firstFunction = ContainerUtil.getFirstItem(functions);
    // All candidates share one name, so the first one anchors the owner element. With no
    // candidates the method returns null.
    final SimpleJavaScriptArgumentsPsiElement arguments = (firstFunction != null ? new SimpleJavaScriptArgumentsPsiElement(context.getFile(), context.getOffset(), firstFunction.getName()) : null);

    return arguments;
  }

  @NotNull
  private List<SimpleJavaScriptFunction> findMatchingFunctions(@NotNull PsiFile file, @Nullable PsiElement targetElement, int offset) {

    List<SimpleJavaScriptFunction> matchingFunctions = new LinkedList<SimpleJavaScriptFunction>();

    PsiElement element = (targetElement != null ? targetElement : PsiUtilCore.getElementAtOffset(file, offset));
    // The file-level test counts only in the community edition; otherwise the element must be
    // inside a JavaScript block. Because && binds tighter than ||, either clause alone passes.
    if (IcPlatformUtil.isCommunityEdition() && IcJavaScriptUtil.isJavaScriptFile(file) ||
        element != null && IcJavaScriptUtil.inJavaScriptBlock(element)) {

      String functionName = null;

      final String fileText = file.getText();

      final Pair<Integer, Integer> offsets = getParametersBounds(file, offset);
      if (offsets != null) {

        // -1 accounts for the opening parenthesis
        final int end = offsets.getFirst() - 1;
        // end is the index of '(' itself. The scan walks back to the first non-identifier
        // character, and the name is the run in between: 'y = sum(' stops at the space at 3 and
        // yields 'sum'. Whitespace before '(' gives an empty name, and reaching index 0 with no
        // stop leaves the name null, so no functions match in either case.
        for (int index = end - 1; index >= 0 && functionName == null; index--) {
          final char _char = fileText.charAt(index);
          if (!Character.isJavaIdentifierPart(_char)) {
            functionName = fileText.substring(index + 1, end);
          }
        }

      }

      if (StringUtil.isNotEmpty(functionName)) {

        for (SimpleJavaScriptFunction function : IcJavaScriptUtil.getAccessibleIdentifiers(element).getFunctions()) {
          if (StringUtil.equals(functionName, function.getName())) {
            matchingFunctions.add(function);
          }
        }

        if (!ContainerUtil.isEmpty(matchingFunctions)) {
          // Case-sensitive ordering by signature keeps candidates with the same name in a stable
          // order.
          matchingFunctions.sort((function1, function2) -> StringUtil.compare(function1.getSignature(), function2.getSignature(), false));
        }

      }

    }

    return matchingFunctions;

  }

  @Override
  public void showParameterInfo(@NotNull SimpleJavaScriptArgumentsPsiElement parameters, @NotNull CreateParameterInfoContext context) {

    // Verify the product is registered
    if (LicenseValidator.isProductDisabled()) {
      return;
    } else if (!IcPlatformUtil.isCommunityEdition()) {
      return;
    }

    final PsiFile file = context.getFile();
    final int offset = context.getOffset();

    // Refreshed before showing so the first rendering already marks the caret's argument.
    updateHighlightedParameter(file, offset);

    final Pair<Integer, Integer> offsets = getParametersBounds(file, offset);
    if (offsets != null) {

      PsiElement element = context.getHighlightedElement();
      if (element == null) {
        element = PsiUtilCore.getElementAtOffset(file, offset);
      }

      context.showHint(element, offsets.getFirst(), this);

    }

  }

  /**
   * Finds the (start, end) offset of the parameters to a function based on the caret offset.  The caret offset may be anywhere
   * between the opening ( and closing )
   *
   * @return A pair of integers representing the start and end offsets of the function parameters.  <code>null</code> if the caret
   * offset is not on a balanced parentheses
   */
  @Nullable
  private Pair<Integer, Integer> getParametersBounds(@NotNull PsiFile file, int offset) {

    // Stops at the nearest '(' at or before the caret, regardless of any ')' passed, then counts
    // nested pairs forward to the first unmatched ')'. The returned bounds are inclusive and
    // exclude both parentheses: for 'f(a, b)' with the caret at 5 the result is (2, 5).
    Pair<Integer, Integer> bounds = null;

    final String fileText = file.getText();

    // Find the opening parenthesis
    int startOffset = -1;
    for (int index = offset; index >= 0; index--) {
      final char _char = fileText.charAt(index);
      if ('(' == _char) {
        startOffset = index;
        break;
      }
    }

    if (startOffset != -1) {

      int endOffset = -1;

      int braceCount = 0;
      final int end = fileText.length();
      // A ')' ends the search only when no nested pair is open. In 'f(g(x))' the ')' at 5 closes
      // g's call and the one at 6 ends f's.
      for (int index = startOffset + 1; index < end; index++) {
        final char _char = fileText.charAt(index);
        if ('(' == _char) {
          braceCount++;
        } else if (')' == _char) {

          // Make sure we are at the correct balance.  If a nested )
          // is found, subtract from the brace count.  If not nested
          // and the count is 0, we've found our end
          if (braceCount == 0) {
            endOffset = index;
            break;
          } else {
            braceCount--;
          }

        }
      }

      if (endOffset != -1) {
        bounds = Pair.create(startOffset + 1, endOffset - 1);
      }
    }

    return bounds;

  }

  @Override
  @Nullable
  public SimpleJavaScriptArgumentsPsiElement findElementForUpdatingParameterInfo(@NotNull UpdateParameterInfoContext context) {

    // Verify the product is registered
    if (LicenseValidator.isProductDisabled()) {
      return null;
    } else if (!IcPlatformUtil.isCommunityEdition()) {
      return null;
    }

    // This is the same lookup as the create path, but keyed on the hint's current parameter owner.
    // The item list is not reset here.
    final List<SimpleJavaScriptFunction> functions = findMatchingFunctions(context.getFile(), context.getParameterOwner(), context.getOffset());

    final SimpleJavaScriptFunction firstFunction = ContainerUtil.getFirstItem(functions);
    final SimpleJavaScriptArgumentsPsiElement arguments = (firstFunction != null ? new SimpleJavaScriptArgumentsPsiElement(context.getFile(), context.getOffset(), firstFunction.getName()) : null);

    return arguments;
  }

  @Override
  public void updateParameterInfo(@NotNull SimpleJavaScriptArgumentsPsiElement parameters, @NotNull UpdateParameterInfoContext context) {

    // Verify the product is registered
    if (LicenseValidator.isProductDisabled()) {
      return;
    } else if (!IcPlatformUtil.isCommunityEdition()) {
      return;
    }

    PsiFile file = context.getFile();
    int offset = context.getOffset();
    updateHighlightedParameter(file, offset);
  }

  private void updateHighlightedParameter(@NotNull PsiFile file, int offset) {

    final Pair<Integer, Integer> offsets = getParametersBounds(file, offset);
    if (offsets != null) {

      final int startOffset = offsets.getFirst();
      final int endOffset = offsets.getSecond();

      // endOffset is inclusive, hence the +1, so text is exactly the characters between the
      // parentheses.
      final String text = file.getText().substring(startOffset, endOffset + 1);

      // The offset walk below assumes the pieces are consecutive slices of text, each followed by
      // a single comma.
      final String[] parameters = IcStringUtil.splitAroundBalancedBraces(text, ',');
      int parameterStartOffset = startOffset;
      for (int index = 0; index < parameters.length; index++) {

        final int parameterEndOffset = parameterStartOffset + parameters[index].length();
        // An argument's range includes the position just past it, so a caret right before a comma
        // still selects it. For the pieces 'a' and ' bc' starting at 4, they span 4..5 and 6..9,
        // and a caret at 7 selects index 1.
        if (offset >= parameterStartOffset && offset <= parameterEndOffset) {

          highlightedParameterIndex = index;
          break;
        }

        // Add one (1) to account for comma delimiter
        parameterStartOffset = parameterEndOffset + 1;
      }
    }
  }

  @Override
  public void updateUI(SimpleJavaScriptFunction function, @NotNull ParameterInfoUIContext context) {

    // Verify the product is registered
    if (LicenseValidator.isProductDisabled()) {
      return;
    } else if (!IcPlatformUtil.isCommunityEdition()) {
      return;
    }

    String text = "";
    int startOffset = 0;
    int endOffset = 0;

    final String noParametersString = CodeInsightBundle.message("parameter.info.no.parameters");

    if (function != null) {

      final List<String> parameters = new LinkedList<>();

      final List<SimpleJavaScriptParameter> parametersList = function.getParameters();
      for (SimpleJavaScriptParameter parameter : parametersList) {
        parameters.add(parameter.getName());
      }

      if (ContainerUtil.isEmpty(parameters)) {
        text = noParametersString;
      } else {
        // For parameters a, b, c with index 1, the text is 'a, b, c' and the highlight is [3, 4).
        // An index matching no parameter leaves both at 0.
        int index = 0;
        for (String parameter : parameters) {
          if (index == highlightedParameterIndex) {
            startOffset = text.length();
          }
          text += parameter;
          if (index == highlightedParameterIndex) {
            endOffset = text.length();
          }
          index++;

          if (index < parameters.size()) {
            text += FORMAL_PARAMETER_DELIMITER;
          }

        }
      }

      // A non-empty type name follows the list, as in 'a, b (Number)'.
      final String returnType = function.getTypeName();
      if (StringUtil.isNotEmpty(returnType)) {
        text += " (" + returnType + ")";
      }
    }

    // A null function leaves an empty text and an empty highlight range.
    context.setupUIComponentPresentation(text, startOffset, endOffset, false, false, false, context.getDefaultParameterColor());
  }

}
