/*
 * Supplies parameter hints for calls in JavaScript code, either in whole JavaScript files or in
 * JavaScript blocks inside other files. Each request finds the enclosing parenthesis pair by
 * scanning the raw file text. It reads the identifier just before the opening parenthesis and
 * keeps the accessible functions with exactly that name, sorted by signature. The first match's
 * parameter list becomes the hint owner, and every match is offered as a displayed item.
 * showParameterInfo and updateParameterInfo recompute which comma-separated argument holds the
 * caret and store it in a field that updateUI reads to highlight the matching parameter name.
 */
package com.raldevo.intellij.editor;

import com.raldevo.javascript.SimpleJavaScriptFunction;
import com.raldevo.javascript.SimpleJavaScriptParameter;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoStringUtil;
import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoHandler;
import com.intellij.lang.parameterInfo.ParameterInfoUIContext;
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilCore;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The parameter list is the hint owner and each function is one displayed item; the handler keeps
 * the caret's argument index between calls.
 */
public class SimpleJavaScriptParameterInfoHandler implements ParameterInfoHandler<List<SimpleJavaScriptParameter>, SimpleJavaScriptFunction> {
  private static final String FORMAL_PARAMETER_DELIMITER = ", ";
  /**
   * Written by updateHighlightedParameter and read by updateUI; -1 means no highlight, and the
   * value is kept when no argument range contains the caret.
   */
  private int highlightedParameterIndex = -1;

  public boolean couldShowInLookup() {
    return true;
  }

  @Nullable
  public Object[] getParametersForLookup(LookupElement item, ParameterInfoContext context) {
    return null;
  }

  @Override
  @Nullable
  public Object[] getParametersForDocumentation(SimpleJavaScriptFunction fun, ParameterInfoContext context) {
    // Documentation is built from the function item itself.
    return new Object[]{fun};
  }

  @Override
  @Nullable
  public List<SimpleJavaScriptParameter> findElementForParameterInfo(@NotNull CreateParameterInfoContext context) {
    final List<SimpleJavaScriptFunction> functions = findMatchingFunctions(context.getFile(), context.getHighlightedElement(), context.getOffset());
    // All matches, already ordered by signature, become the displayed items; the first one's
    // parameters are returned as the owner, or null when nothing matches.
    context.setItemsToShow(functions.toArray(new Object[functions.size()]));

    SimpleJavaScriptFunction firstFunction = ContainerUtil.getFirstItem(functions);
    return firstFunction == null ? null : firstFunction.getParameters();
  }

  @NotNull
  private List<SimpleJavaScriptFunction> findMatchingFunctions(@NotNull PsiFile file, @Nullable PsiElement element, int offset) {
    List<SimpleJavaScriptFunction> functions = new LinkedList<SimpleJavaScriptFunction>();

    // Falls back to the leaf at the caret so the JavaScript-block test and the
    // accessible-identifier lookup have an element to start from.
    if (element == null) {
      element = PsiUtilCore.getElementAtOffset(file, offset);
    }

    if (SimpleJavaScriptUtil.isJavaScriptFile(file) || (element != null && SimpleJavaScriptUtil.inJavaScriptBlock(element))) {
      // Look backwards for an identifier
      // This is a hack.  Would be better to find an individual leaf that is roughly just behind the bounds.
      // An identifier, however, will do because we just need to see if there is a match down below.
      String identifier = null;
      String text = file.getText();

      int endOffset;
      Pair<Integer, Integer> bounds = getParametersBounds(file, offset);
      if (bounds != null) {
        // getFirst() is one past '(', so endOffset is the index of '(' itself and the backward
        // scan starts at the character before it.
        endOffset = bounds.getFirst() - 1;
        for (int i = endOffset - 1; i >= 0 && identifier == null; i--) {
          char ch = text.charAt(i);
          if (!Character.isJavaIdentifierPart(ch)) {
            // For " foo(a" the '(' is at 4; the scan passes o, o, f and stops at the space at 0,
            // giving "foo". A space right before '(' gives an empty string, and a name reaching
            // index 0 leaves identifier null; both are skipped below.
            identifier = text.substring(i + 1, endOffset);
          }
        }
      }

      if (StringUtil.isNotEmpty(identifier)) {
        SimpleJavaScriptUtil.AccessibleIdentifiers identifiers = SimpleJavaScriptUtil.getAccessibleIdentifiers(element);
        List<SimpleJavaScriptFunction> allFunctions = identifiers.getFunctions();
        for (SimpleJavaScriptFunction javaScriptFunction : allFunctions) {
          // Exact name match, so every same-named function is kept.
          if (StringUtil.equals(identifier, javaScriptFunction.getName())) {
            functions.add(javaScriptFunction);
          }
        }

        if (!ContainerUtil.isEmpty(functions)) {
          Collections.sort(functions, new Comparator<SimpleJavaScriptFunction>() {
            @Override
            public int compare(SimpleJavaScriptFunction f1, SimpleJavaScriptFunction f2) {
              // A case-sensitive comparison of signatures orders same-named functions for display.
              return StringUtil.compare(f1.getSignature(), f2.getSignature(), false);
            }
          });
        }
      }
    }

    return functions;
  }

  @Override
  public void showParameterInfo(@NotNull List<SimpleJavaScriptParameter> parameters, @NotNull CreateParameterInfoContext context) {
    final PsiFile file = context.getFile();
    int offset = context.getOffset();

    // The index is refreshed before the hint opens so the first render already marks the caret's
    // argument.
    updateHighlightedParameter(file, offset);

    Pair<Integer, Integer> bounds = getParametersBounds(file, offset);
    if (bounds != null) {
      PsiElement element = context.getHighlightedElement();
      if (element == null) {
        element = PsiUtilCore.getElementAtOffset(file, offset);
      }
      // The hint is anchored at the first character after '('; nothing is shown unless the caret
      // sits inside a closed parenthesis pair.
      context.showHint(element, bounds.getFirst(), this);
    }
  }

  @Nullable
  private Pair<Integer, Integer> getParametersBounds(@NotNull PsiFile file, int offset) {
    String text = file.getText();

    int startOffset = -1;
    int endOffset = -1;

    // Takes the nearest '(' at or before the caret, whichever pair it belongs to.
    for (int i = offset; i >= 0; i--) {
      if ('(' == text.charAt(i)) {
        startOffset = i;
        break;
      }
    }

    if (startOffset == -1) {
      return null;
    }

    int parenCount = 0;

    int length = text.length();
    // Counts nested pairs so that the ')' matching the found '(' ends the range; in "f(g(1), 2)"
    // the inner pair raises and lowers the count and the final ')' is chosen.
    for (int i = startOffset + 1; i < length; i++) {
      char ch = text.charAt(i);
      if ('(' == ch) {
        parenCount++;
      } else if (')' == ch) {
        if (parenCount == 0) {
          endOffset = i;
          break;
        } else {
          parenCount--;
        }
      }
    }

    if (endOffset == -1) {
      return null;
    }

    // These are inclusive bounds of the argument text; for "()" with '(' at 5 this gives (6, 5),
    // an empty range whose second value is below the first.
    return Pair.create(startOffset + 1, endOffset - 1);
  }

  @Override
  @Nullable
  public List<SimpleJavaScriptParameter> findElementForUpdatingParameterInfo(@NotNull UpdateParameterInfoContext context) {
    final List<SimpleJavaScriptFunction> functions = findMatchingFunctions(context.getFile(), context.getParameterOwner(), context.getOffset());
    SimpleJavaScriptFunction firstFunction = ContainerUtil.getFirstItem(functions);

    return firstFunction == null ? null : firstFunction.getParameters();
  }

  @Override
  public void updateParameterInfo(@NotNull List<SimpleJavaScriptParameter> parameters, @NotNull UpdateParameterInfoContext context) {
    final PsiFile file = context.getFile();
    int offset = context.getOffset();

    updateHighlightedParameter(file, offset);
  }

  private void updateHighlightedParameter(@NotNull PsiFile file, int offset) {
    Pair<Integer, Integer> bounds = getParametersBounds(file, offset);
    if (bounds != null) {
      int startOffset = bounds.getFirst();
      int endOffset = bounds.getSecond();

      String text = file.getText();
      // endOffset is inclusive, hence the +1.
      String paramsText = text.substring(startOffset, endOffset + 1);

      String[] parts = RaldeVoStringUtil.splitAroundBalancedBraces(paramsText, ',');

      // Each part spans from currOffset through the delimiter after it, so a caret on a comma
      // counts for the argument before it. The arithmetic assumes each part keeps its original
      // length and drops only the delimiter. For "(a, bb)" with '(' at 10, the parts "a" and " bb"
      // cover 11–12 and 13–16.
      int currOffset = startOffset;
      for (int i = 0; i < parts.length; i++) {
        String part = parts[i];
        int nextOffset = currOffset + part.length();

        if ((offset >= currOffset) && (offset <= nextOffset)) {
          highlightedParameterIndex = i;
          break;
        }

        // Steps past the comma character.
        currOffset = nextOffset + 1;
      }
    }
  }

  @Nullable
  public String getParameterCloseChars() {
    return ",){}";
  }

  public boolean tracksParameterIndex() {
    return true;
  }

  @Override
  public void updateUI(SimpleJavaScriptFunction function, @NotNull ParameterInfoUIContext context) {
    String text = "";

    int startOffset = 0;
    int endOffset = 0;
    // Used when the function declares no parameters; a null function leaves the text empty.
    String noParams = CodeInsightBundle.message("parameter.info.no.parameters");
    if (function != null) {
      List<String> parameterNames = new LinkedList<String>();
      for (SimpleJavaScriptParameter parameter : function.getParameters()) {
        parameterNames.add(parameter.getName());
      }

      if (ContainerUtil.isEmpty(parameterNames)) {
        text = noParams;
      } else {
        int paramIndex = 0;

        for (String parameterName : parameterNames) {
          // Records the highlighted name's span in the joined text: for names x, y with index 1,
          // the text becomes "x, y" with range 3 to 4. If the index matches no name, the range
          // stays 0 to 0.
          if (paramIndex == highlightedParameterIndex) {
            startOffset = text.length();
          }

          text += parameterName;

          if (paramIndex == highlightedParameterIndex) {
            endOffset = startOffset + parameterName.length();
          }

          paramIndex++;
          if (paramIndex < parameterNames.size()) {
            text += FORMAL_PARAMETER_DELIMITER;
          }
        }
      }

      String typeName = function.getTypeName();
      if (StringUtil.isNotEmpty(typeName)) {
        // The type name is appended after the list, outside the highlight range.
        text += " (" + typeName + ")";
      }
    }

    context.setupUIComponentPresentation(text, startOffset, endOffset, false, false, false, context.getDefaultParameterColor());
  }
}
