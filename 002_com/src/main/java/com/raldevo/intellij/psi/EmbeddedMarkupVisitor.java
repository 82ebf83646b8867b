/*
 * Routes a visit for each kind of node in an embedded-markup expression tree up a fixed chain of
 * more general visit methods, ending at visitElement inherited from the platform's
 * PsiElementVisitor. A subclass overrides only the methods for the kinds it cares about. Any kind
 * it does not override falls through to a category hook (visitExpression or visitGlobalVariable),
 * then to visitPsiElement or visitPsiNamedElement, and finally to visitElement. Each public method
 * first checks its argument for null and, on null, passes its own index to one private helper that
 * builds and throws an IllegalArgumentException naming that method. The class holds no state, so
 * one instance can be reused across many nodes.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiNamedElement;

import org.jetbrains.annotations.NotNull;

/**
 * Each hop uses an ordinary virtual call on this, so an override anywhere on the chain is reached
 * from every more specific method below it. For example, visitAndExpression calls visitExpression,
 * which calls visitPsiElement, which calls visitElement. A subclass that overrides visitExpression
 * therefore sees and-expressions too, unless it also overrides visitAndExpression. An override
 * that does not call super stops the chain at that point.
 */
public class EmbeddedMarkupVisitor extends PsiElementVisitor {
  /**
   * Index 0 is also the default case of both switches in the null-report helper, so an index with
   * no case of its own reports the parameter as 'o' and the method as visitActionGlobalVariable.
   */
  public void visitActionGlobalVariable(@NotNull EmbeddedMarkupActionGlobalVariable o) {
    // The @NotNull annotation does not by itself stop a null argument, so this check runs at run
    // time. On null the helper throws, and the delegating call below is never reached.
    if (o == null) {
      $$$reportNull$$$0(0);
    }

    // Action global variables join the shared global-variable hook, so one override of
    // visitGlobalVariable covers this kind and the other *GlobalVariable kinds.
    this.visitGlobalVariable(o);
  }

  /**
   * Name nodes such as this one skip both category hooks and go straight to visitPsiElement, so
   * overriding visitExpression or visitGlobalVariable does not see them.
   */
  public void visitActionName(@NotNull EmbeddedMarkupActionName o) {
    if (o == null) {
      $$$reportNull$$$0(1);
    }

    this.visitPsiElement(o);
  }

  /**
   * Binary operators route through visitExpression. A visitor that handles every operator the same
   * way can override that one method instead of overriding each operator.
   */
  public void visitAndExpression(@NotNull EmbeddedMarkupAndExpression o) {
    if (o == null) {
      $$$reportNull$$$0(2);
    }

    this.visitExpression(o);
  }

  public void visitApiGlobalVariable(@NotNull EmbeddedMarkupApiGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(3);
    }

    this.visitGlobalVariable(o);
  }

  public void visitApiName(@NotNull EmbeddedMarkupApiName o) {
    if (o == null) {
      $$$reportNull$$$0(4);
    }

    this.visitPsiElement(o);
  }

  /**
   * Array expressions count as expressions. The index selector inside them is visited through its
   * own method, which does not pass through this one.
   */
  public void visitArrayExpression(@NotNull EmbeddedMarkupArrayExpression o) {
    if (o == null) {
      $$$reportNull$$$0(5);
    }

    this.visitExpression(o);
  }

  /**
   * The array index selector goes straight to visitPsiElement, not through visitSelector, so an
   * override of visitSelector does not see array index selectors.
   */
  public void visitArrayIndexSelector(@NotNull EmbeddedMarkupArrayIndexSelector o) {
    if (o == null) {
      $$$reportNull$$$0(6);
    }

    this.visitPsiElement(o);
  }

  public void visitAssetGlobalVariable(@NotNull EmbeddedMarkupAssetGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(7);
    }

    this.visitGlobalVariable(o);
  }

  /**
   * This kind is separate from visitAssetName. Neither delegates to the other, so code that
   * handles asset names must override both.
   */
  public void visitAssetGlobalVariableAssetName(@NotNull EmbeddedMarkupAssetGlobalVariableAssetName o) {
    if (o == null) {
      $$$reportNull$$$0(8);
    }

    this.visitPsiElement(o);
  }

  public void visitAssetName(@NotNull EmbeddedMarkupAssetName o) {
    if (o == null) {
      $$$reportNull$$$0(9);
    }

    this.visitPsiElement(o);
  }

  public void visitBrowserGlobalVariable(@NotNull EmbeddedMarkupBrowserGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(10);
    }

    this.visitGlobalVariable(o);
  }

  public void visitBrowserProperty(@NotNull EmbeddedMarkupBrowserProperty o) {
    if (o == null) {
      $$$reportNull$$$0(11);
    }

    this.visitPsiElement(o);
  }

  public void visitCacheGlobalVariable(@NotNull EmbeddedMarkupCacheGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(12);
    }

    this.visitGlobalVariable(o);
  }

  public void visitCacheKey(@NotNull EmbeddedMarkupCacheKey o) {
    if (o == null) {
      $$$reportNull$$$0(13);
    }

    this.visitPsiElement(o);
  }

  public void visitCacheMergeField(@NotNull EmbeddedMarkupCacheMergeField o) {
    if (o == null) {
      $$$reportNull$$$0(14);
    }

    this.visitPsiElement(o);
  }

  public void visitClassName(@NotNull EmbeddedMarkupClassName o) {
    if (o == null) {
      $$$reportNull$$$0(15);
    }

    this.visitPsiElement(o);
  }

  public void visitComponentGlobalVariable(@NotNull EmbeddedMarkupComponentGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(16);
    }

    this.visitGlobalVariable(o);
  }

  public void visitComponentId(@NotNull EmbeddedMarkupComponentId o) {
    if (o == null) {
      $$$reportNull$$$0(17);
    }

    this.visitPsiElement(o);
  }

  /**
   * Concatenation is handled as one more expression kind. Its parts are not visited here, because
   * this class only delegates upward and never walks to children.
   */
  public void visitConcatExpression(@NotNull EmbeddedMarkupConcatExpression o) {
    if (o == null) {
      $$$reportNull$$$0(18);
    }

    this.visitExpression(o);
  }

  public void visitCurrentPageGlobalVariable(@NotNull EmbeddedMarkupCurrentPageGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(19);
    }

    this.visitGlobalVariable(o);
  }

  public void visitCustomSetting(@NotNull EmbeddedMarkupCustomSetting o) {
    if (o == null) {
      $$$reportNull$$$0(20);
    }

    this.visitPsiElement(o);
  }

  public void visitCustomSettingFieldName(@NotNull EmbeddedMarkupCustomSettingFieldName o) {
    if (o == null) {
      $$$reportNull$$$0(21);
    }

    this.visitPsiElement(o);
  }

  /**
   * Divide, modulo, multiply, plus, minus and exponent all share the same path to visitExpression,
   * and nothing here tells them apart beyond which method was called.
   */
  public void visitDivideExpression(@NotNull EmbeddedMarkupDivideExpression o) {
    if (o == null) {
      $$$reportNull$$$0(22);
    }

    this.visitExpression(o);
  }

  public void visitEqualsExpression(@NotNull EmbeddedMarkupEqualsExpression o) {
    if (o == null) {
      $$$reportNull$$$0(23);
    }

    this.visitExpression(o);
  }

  public void visitExponentExpression(@NotNull EmbeddedMarkupExponentExpression o) {
    if (o == null) {
      $$$reportNull$$$0(24);
    }

    this.visitExpression(o);
  }

  /**
   * Category hook for expressions. The methods for the binary operators, comparisons, literals,
   * references, function calls, array, concatenation, sub, ternary and unary expressions all call
   * it, and it passes each on to visitPsiElement.
   */
  public void visitExpression(@NotNull EmbeddedMarkupExpression o) {
    if (o == null) {
      $$$reportNull$$$0(25);
    }

    this.visitPsiElement(o);
  }

  public void visitFieldSetGlobalVariable(@NotNull EmbeddedMarkupFieldSetGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(26);
    }

    this.visitGlobalVariable(o);
  }

  public void visitFieldSetName(@NotNull EmbeddedMarkupFieldSetName o) {
    if (o == null) {
      $$$reportNull$$$0(27);
    }

    this.visitPsiElement(o);
  }

  /**
   * A formula is not routed through visitExpression, so an expression-only visitor does not see
   * the formula node itself.
   */
  public void visitFormula(@NotNull EmbeddedMarkupFormula o) {
    if (o == null) {
      $$$reportNull$$$0(28);
    }

    this.visitPsiElement(o);
  }

  public void visitFunctionArguments(@NotNull EmbeddedMarkupFunctionArguments o) {
    if (o == null) {
      $$$reportNull$$$0(29);
    }

    this.visitPsiElement(o);
  }

  public void visitFunctionExpression(@NotNull EmbeddedMarkupFunctionExpression o) {
    if (o == null) {
      $$$reportNull$$$0(30);
    }

    this.visitExpression(o);
  }

  /**
   * visitFunctionName is the only method here that calls visitPsiNamedElement. Because of that,
   * the function name reaches visitElement without passing through visitPsiElement.
   */
  public void visitFunctionName(@NotNull EmbeddedMarkupFunctionName o) {
    if (o == null) {
      $$$reportNull$$$0(31);
    }

    this.visitPsiNamedElement(o);
  }

  /**
   * Despite its name, this kind goes to visitExpression, not visitGlobalVariable, so an override
   * of visitGlobalVariable does not catch it.
   */
  public void visitGlobalVariableExpression(@NotNull EmbeddedMarkupGlobalVariableExpression o) {
    if (o == null) {
      $$$reportNull$$$0(32);
    }

    this.visitExpression(o);
  }

  public void visitGreaterThanEqualsExpression(@NotNull EmbeddedMarkupGreaterThanEqualsExpression o) {
    if (o == null) {
      $$$reportNull$$$0(33);
    }

    this.visitExpression(o);
  }

  public void visitGreaterThanExpression(@NotNull EmbeddedMarkupGreaterThanExpression o) {
    if (o == null) {
      $$$reportNull$$$0(34);
    }

    this.visitExpression(o);
  }

  public void visitIdentifier(@NotNull EmbeddedMarkupIdentifier o) {
    if (o == null) {
      $$$reportNull$$$0(35);
    }

    this.visitPsiElement(o);
  }

  public void visitLabelGlobalVariable(@NotNull EmbeddedMarkupLabelGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(36);
    }

    this.visitGlobalVariable(o);
  }

  public void visitLabelName(@NotNull EmbeddedMarkupLabelName o) {
    if (o == null) {
      $$$reportNull$$$0(37);
    }

    this.visitPsiElement(o);
  }

  public void visitLabelNamespace(@NotNull EmbeddedMarkupLabelNamespace o) {
    if (o == null) {
      $$$reportNull$$$0(38);
    }

    this.visitPsiElement(o);
  }

  /**
   * The label-site variable goes to visitGlobalVariable on its own path. It does not pass through
   * visitLabelGlobalVariable, so overriding that method does not affect it.
   */
  public void visitLabelSiteGlobalVariable(@NotNull EmbeddedMarkupLabelSiteGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(39);
    }

    this.visitGlobalVariable(o);
  }

  /**
   * The label-site label name is separate from visitLabelName, and each goes directly to
   * visitPsiElement.
   */
  public void visitLabelSiteLabelName(@NotNull EmbeddedMarkupLabelSiteLabelName o) {
    if (o == null) {
      $$$reportNull$$$0(40);
    }

    this.visitPsiElement(o);
  }

  public void visitLessThanEqualsExpression(@NotNull EmbeddedMarkupLessThanEqualsExpression o) {
    if (o == null) {
      $$$reportNull$$$0(41);
    }

    this.visitExpression(o);
  }

  public void visitLessThanExpression(@NotNull EmbeddedMarkupLessThanExpression o) {
    if (o == null) {
      $$$reportNull$$$0(42);
    }

    this.visitExpression(o);
  }

  /**
   * Literals join the same expression hook as the operators, so a visitor that counts expressions
   * at visitExpression counts literals too.
   */
  public void visitLiteralExpression(@NotNull EmbeddedMarkupLiteralExpression o) {
    if (o == null) {
      $$$reportNull$$$0(43);
    }

    this.visitExpression(o);
  }

  public void visitLocaleGlobalVariable(@NotNull EmbeddedMarkupLocaleGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(44);
    }

    this.visitGlobalVariable(o);
  }

  public void visitLocaleProperty(@NotNull EmbeddedMarkupLocaleProperty o) {
    if (o == null) {
      $$$reportNull$$$0(45);
    }

    this.visitPsiElement(o);
  }

  public void visitMinusExpression(@NotNull EmbeddedMarkupMinusExpression o) {
    if (o == null) {
      $$$reportNull$$$0(46);
    }

    this.visitExpression(o);
  }

  public void visitModuloExpression(@NotNull EmbeddedMarkupModuloExpression o) {
    if (o == null) {
      $$$reportNull$$$0(47);
    }

    this.visitExpression(o);
  }

  public void visitMultiplyExpression(@NotNull EmbeddedMarkupMultiplyExpression o) {
    if (o == null) {
      $$$reportNull$$$0(48);
    }

    this.visitExpression(o);
  }

  public void visitNetworkGlobalVariable(@NotNull EmbeddedMarkupNetworkGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(49);
    }

    this.visitGlobalVariable(o);
  }

  public void visitNotEqualsExpression(@NotNull EmbeddedMarkupNotEqualsExpression o) {
    if (o == null) {
      $$$reportNull$$$0(50);
    }

    this.visitExpression(o);
  }

  public void visitObjectTypeAttribute(@NotNull EmbeddedMarkupObjectTypeAttribute o) {
    if (o == null) {
      $$$reportNull$$$0(51);
    }

    this.visitPsiElement(o);
  }

  public void visitObjectTypeFieldName(@NotNull EmbeddedMarkupObjectTypeFieldName o) {
    if (o == null) {
      $$$reportNull$$$0(52);
    }

    this.visitPsiElement(o);
  }

  public void visitObjectTypeFieldPropertyName(@NotNull EmbeddedMarkupObjectTypeFieldPropertyName o) {
    if (o == null) {
      $$$reportNull$$$0(53);
    }

    this.visitPsiElement(o);
  }

  /**
   * Object-type attributes and field names use their own methods and do not pass through this
   * variable's method or through one another.
   */
  public void visitObjectTypeGlobalVariable(@NotNull EmbeddedMarkupObjectTypeGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(54);
    }

    this.visitGlobalVariable(o);
  }

  public void visitOrExpression(@NotNull EmbeddedMarkupOrExpression o) {
    if (o == null) {
      $$$reportNull$$$0(55);
    }

    this.visitExpression(o);
  }

  public void visitOrganizationField(@NotNull EmbeddedMarkupOrganizationField o) {
    if (o == null) {
      $$$reportNull$$$0(56);
    }

    this.visitPsiElement(o);
  }

  public void visitOrganizationGlobalVariable(@NotNull EmbeddedMarkupOrganizationGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(57);
    }

    this.visitGlobalVariable(o);
  }

  public void visitPageGlobalVariable(@NotNull EmbeddedMarkupPageGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(58);
    }

    this.visitGlobalVariable(o);
  }

  public void visitPageName(@NotNull EmbeddedMarkupPageName o) {
    if (o == null) {
      $$$reportNull$$$0(59);
    }

    this.visitPsiElement(o);
  }

  public void visitPermissionGlobalVariable(@NotNull EmbeddedMarkupPermissionGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(60);
    }

    this.visitGlobalVariable(o);
  }

  public void visitPermissionName(@NotNull EmbeddedMarkupPermissionName o) {
    if (o == null) {
      $$$reportNull$$$0(61);
    }

    this.visitPsiElement(o);
  }

  public void visitPlusExpression(@NotNull EmbeddedMarkupPlusExpression o) {
    if (o == null) {
      $$$reportNull$$$0(62);
    }

    this.visitExpression(o);
  }

  public void visitProfileField(@NotNull EmbeddedMarkupProfileField o) {
    if (o == null) {
      $$$reportNull$$$0(63);
    }

    this.visitPsiElement(o);
  }

  public void visitProfileGlobalVariable(@NotNull EmbeddedMarkupProfileGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(64);
    }

    this.visitGlobalVariable(o);
  }

  public void visitRecordTypeGlobalVariable(@NotNull EmbeddedMarkupRecordTypeGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(65);
    }

    this.visitGlobalVariable(o);
  }

  public void visitRefExpression(@NotNull EmbeddedMarkupRefExpression o) {
    if (o == null) {
      $$$reportNull$$$0(66);
    }

    this.visitExpression(o);
  }

  public void visitRemoteActionGlobalVariable(@NotNull EmbeddedMarkupRemoteActionGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(67);
    }

    this.visitGlobalVariable(o);
  }

  public void visitRemoteActionMethodName(@NotNull EmbeddedMarkupRemoteActionMethodName o) {
    if (o == null) {
      $$$reportNull$$$0(68);
    }

    this.visitPsiElement(o);
  }

  public void visitRequestGlobalVariable(@NotNull EmbeddedMarkupRequestGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(69);
    }

    this.visitGlobalVariable(o);
  }

  public void visitResourceGlobalVariable(@NotNull EmbeddedMarkupResourceGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(70);
    }

    this.visitGlobalVariable(o);
  }

  public void visitResourceName(@NotNull EmbeddedMarkupResourceName o) {
    if (o == null) {
      $$$reportNull$$$0(71);
    }

    this.visitPsiElement(o);
  }

  public void visitScontrolGlobalVariable(@NotNull EmbeddedMarkupScontrolGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(72);
    }

    this.visitGlobalVariable(o);
  }

  public void visitScontrolName(@NotNull EmbeddedMarkupScontrolName o) {
    if (o == null) {
      $$$reportNull$$$0(73);
    }

    this.visitPsiElement(o);
  }

  /**
   * Only EmbeddedMarkupSelector arguments reach this method. The array index selector has its own
   * path that skips it.
   */
  public void visitSelector(@NotNull EmbeddedMarkupSelector o) {
    if (o == null) {
      $$$reportNull$$$0(74);
    }

    this.visitPsiElement(o);
  }

  public void visitSetupGlobalVariable(@NotNull EmbeddedMarkupSetupGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(75);
    }

    this.visitGlobalVariable(o);
  }

  /**
   * Simple references reach visitExpression directly, not through visitRefExpression, so code for
   * both kinds must override both methods.
   */
  public void visitSimpleRefExpression(@NotNull EmbeddedMarkupSimpleRefExpression o) {
    if (o == null) {
      $$$reportNull$$$0(76);
    }

    this.visitExpression(o);
  }

  public void visitSiteFieldName(@NotNull EmbeddedMarkupSiteFieldName o) {
    if (o == null) {
      $$$reportNull$$$0(77);
    }

    this.visitPsiElement(o);
  }

  public void visitSiteGlobalVariable(@NotNull EmbeddedMarkupSiteGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(78);
    }

    this.visitGlobalVariable(o);
  }

  public void visitSobjectType(@NotNull EmbeddedMarkupSobjectType o) {
    if (o == null) {
      $$$reportNull$$$0(79);
    }

    this.visitPsiElement(o);
  }

  public void visitSubExpression(@NotNull EmbeddedMarkupSubExpression o) {
    if (o == null) {
      $$$reportNull$$$0(80);
    }

    this.visitExpression(o);
  }

  public void visitSystemOriginDateTimeGlobalVariable(@NotNull EmbeddedMarkupSystemOriginDateTimeGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(81);
    }

    this.visitGlobalVariable(o);
  }

  public void visitTernaryExpression(@NotNull EmbeddedMarkupTernaryExpression o) {
    if (o == null) {
      $$$reportNull$$$0(82);
    }

    this.visitExpression(o);
  }

  /**
   * The unary minus, not and plus kinds do not route through visitMinusExpression,
   * visitPlusExpression or each other. Each one goes straight to visitExpression.
   */
  public void visitUnaryMinusExpression(@NotNull EmbeddedMarkupUnaryMinusExpression o) {
    if (o == null) {
      $$$reportNull$$$0(83);
    }

    this.visitExpression(o);
  }

  public void visitUnaryNotExpression(@NotNull EmbeddedMarkupUnaryNotExpression o) {
    if (o == null) {
      $$$reportNull$$$0(84);
    }

    this.visitExpression(o);
  }

  public void visitUnaryPlusExpression(@NotNull EmbeddedMarkupUnaryPlusExpression o) {
    if (o == null) {
      $$$reportNull$$$0(85);
    }

    this.visitExpression(o);
  }

  public void visitUserField(@NotNull EmbeddedMarkupUserField o) {
    if (o == null) {
      $$$reportNull$$$0(86);
    }

    this.visitPsiElement(o);
  }

  public void visitUserGlobalVariable(@NotNull EmbeddedMarkupUserGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(87);
    }

    this.visitGlobalVariable(o);
  }

  /**
   * User-role fields are separate from visitUserField, and both go directly to visitPsiElement.
   */
  public void visitUserRoleField(@NotNull EmbeddedMarkupUserRoleField o) {
    if (o == null) {
      $$$reportNull$$$0(88);
    }

    this.visitPsiElement(o);
  }

  public void visitUserRoleGlobalVariable(@NotNull EmbeddedMarkupUserRoleGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(89);
    }

    this.visitGlobalVariable(o);
  }

  /**
   * This displayed-theme kind does not pass through visitUserUiThemeGlobalVariable. Both meet only
   * at visitGlobalVariable.
   */
  public void visitUserUiThemeDisplayedGlobalVariable(@NotNull EmbeddedMarkupUserUiThemeDisplayedGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(90);
    }

    this.visitGlobalVariable(o);
  }

  public void visitUserUiThemeGlobalVariable(@NotNull EmbeddedMarkupUserUiThemeGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(91);
    }

    this.visitGlobalVariable(o);
  }

  /**
   * Category hook for every kind whose method name ends in GlobalVariable, except
   * visitGlobalVariableExpression. It forwards to visitPsiElement. It sits after the specific
   * methods, so its null index is 92 rather than in alphabetical order.
   */
  public void visitGlobalVariable(@NotNull EmbeddedMarkupGlobalVariable o) {
    if (o == null) {
      $$$reportNull$$$0(92);
    }

    this.visitPsiElement(o);
  }

  /**
   * Goes to visitElement directly rather than through visitPsiElement. As a result, an override of
   * visitPsiElement alone misses function names, and a visitor that must see every node should
   * also override this method or visitElement.
   */
  public void visitPsiNamedElement(@NotNull PsiNamedElement o) {
    if (o == null) {
      $$$reportNull$$$0(93);
    }

    this.visitElement(o);
  }

  /**
   * Last hop inside this class for every path except the function name's. It hands the node to the
   * platform's visitElement, whose behaviour comes from PsiElementVisitor.
   */
  public void visitPsiElement(@NotNull PsiElement o) {
    if (o == null) {
      $$$reportNull$$$0(94);
    }

    this.visitElement(o);
  }

  /**
   * Builds the error for a null argument and always throws, so it never returns normally to the
   * checking method. Each index is the position of its method in declaration order, 0 to 94. Both
   * switches below must keep that numbering. A new visit method needs a new index and a case in
   * each switch, or the default case will report the wrong method name.
   */
  private static void $$$reportNull$$$0(int index) {
    // The three slots match the three %s markers in the format string: parameter name, class path,
    // then method name.
    Object[] args = new Object[3];
    // Every case stores the same parameter name, because each visit method names its parameter o.
    switch (index) {
      case 0:
      // The default is grouped with case 0, so an index outside 0 to 94 still fills the slot and
      // the format call below never sees a null entry from this switch.
      default:
        args[0] = "o";
        break;
      case 1:
        args[0] = "o";
        break;
      case 2:
        args[0] = "o";
        break;
      case 3:
        args[0] = "o";
        break;
      case 4:
        args[0] = "o";
        break;
      case 5:
        args[0] = "o";
        break;
      case 6:
        args[0] = "o";
        break;
      case 7:
        args[0] = "o";
        break;
      case 8:
        args[0] = "o";
        break;
      case 9:
        args[0] = "o";
        break;
      case 10:
        args[0] = "o";
        break;
      case 11:
        args[0] = "o";
        break;
      case 12:
        args[0] = "o";
        break;
      case 13:
        args[0] = "o";
        break;
      case 14:
        args[0] = "o";
        break;
      case 15:
        args[0] = "o";
        break;
      case 16:
        args[0] = "o";
        break;
      case 17:
        args[0] = "o";
        break;
      case 18:
        args[0] = "o";
        break;
      case 19:
        args[0] = "o";
        break;
      case 20:
        args[0] = "o";
        break;
      case 21:
        args[0] = "o";
        break;
      case 22:
        args[0] = "o";
        break;
      case 23:
        args[0] = "o";
        break;
      case 24:
        args[0] = "o";
        break;
      case 25:
        args[0] = "o";
        break;
      case 26:
        args[0] = "o";
        break;
      case 27:
        args[0] = "o";
        break;
      case 28:
        args[0] = "o";
        break;
      case 29:
        args[0] = "o";
        break;
      case 30:
        args[0] = "o";
        break;
      case 31:
        args[0] = "o";
        break;
      case 32:
        args[0] = "o";
        break;
      case 33:
        args[0] = "o";
        break;
      case 34:
        args[0] = "o";
        break;
      case 35:
        args[0] = "o";
        break;
      case 36:
        args[0] = "o";
        break;
      case 37:
        args[0] = "o";
        break;
      case 38:
        args[0] = "o";
        break;
      case 39:
        args[0] = "o";
        break;
      case 40:
        args[0] = "o";
        break;
      case 41:
        args[0] = "o";
        break;
      case 42:
        args[0] = "o";
        break;
      case 43:
        args[0] = "o";
        break;
      case 44:
        args[0] = "o";
        break;
      case 45:
        args[0] = "o";
        break;
      case 46:
        args[0] = "o";
        break;
      case 47:
        args[0] = "o";
        break;
      case 48:
        args[0] = "o";
        break;
      case 49:
        args[0] = "o";
        break;
      case 50:
        args[0] = "o";
        break;
      case 51:
        args[0] = "o";
        break;
      case 52:
        args[0] = "o";
        break;
      case 53:
        args[0] = "o";
        break;
      case 54:
        args[0] = "o";
        break;
      case 55:
        args[0] = "o";
        break;
      case 56:
        args[0] = "o";
        break;
      case 57:
        args[0] = "o";
        break;
      case 58:
        args[0] = "o";
        break;
      case 59:
        args[0] = "o";
        break;
      case 60:
        args[0] = "o";
        break;
      case 61:
        args[0] = "o";
        break;
      case 62:
        args[0] = "o";
        break;
      case 63:
        args[0] = "o";
        break;
      case 64:
        args[0] = "o";
        break;
      case 65:
        args[0] = "o";
        break;
      case 66:
        args[0] = "o";
        break;
      case 67:
        args[0] = "o";
        break;
      case 68:
        args[0] = "o";
        break;
      case 69:
        args[0] = "o";
        break;
      case 70:
        args[0] = "o";
        break;
      case 71:
        args[0] = "o";
        break;
      case 72:
        args[0] = "o";
        break;
      case 73:
        args[0] = "o";
        break;
      case 74:
        args[0] = "o";
        break;
      case 75:
        args[0] = "o";
        break;
      case 76:
        args[0] = "o";
        break;
      case 77:
        args[0] = "o";
        break;
      case 78:
        args[0] = "o";
        break;
      case 79:
        args[0] = "o";
        break;
      case 80:
        args[0] = "o";
        break;
      case 81:
        args[0] = "o";
        break;
      case 82:
        args[0] = "o";
        break;
      case 83:
        args[0] = "o";
        break;
      case 84:
        args[0] = "o";
        break;
      case 85:
        args[0] = "o";
        break;
      case 86:
        args[0] = "o";
        break;
      case 87:
        args[0] = "o";
        break;
      case 88:
        args[0] = "o";
        break;
      case 89:
        args[0] = "o";
        break;
      case 90:
        args[0] = "o";
        break;
      case 91:
        args[0] = "o";
        break;
      case 92:
        args[0] = "o";
        break;
      case 93:
        args[0] = "o";
        break;
      case 94:
        // Index 94 belongs to visitPsiElement. It is the last case, so it needs no break.
        args[0] = "o";
    }

    // The class is written with slashes, not dots, and the message keeps it that way. Tools that
    // search log text for the dotted name will not match it.
    args[1] = "com/raldevo/intellij/psi/EmbeddedMarkupVisitor";
    // Maps the same index to the method that found the null. For example, index 25 comes from
    // visitExpression, and index 93 from visitPsiNamedElement.
    switch (index) {
      case 0:
      // As in the first switch, the default shares case 0. An unknown index therefore produces a
      // message naming visitActionGlobalVariable instead of failing while the message is built.
      default:
        args[2] = "visitActionGlobalVariable";
        break;
      case 1:
        args[2] = "visitActionName";
        break;
      case 2:
        args[2] = "visitAndExpression";
        break;
      case 3:
        args[2] = "visitApiGlobalVariable";
        break;
      case 4:
        args[2] = "visitApiName";
        break;
      case 5:
        args[2] = "visitArrayExpression";
        break;
      case 6:
        args[2] = "visitArrayIndexSelector";
        break;
      case 7:
        args[2] = "visitAssetGlobalVariable";
        break;
      case 8:
        args[2] = "visitAssetGlobalVariableAssetName";
        break;
      case 9:
        args[2] = "visitAssetName";
        break;
      case 10:
        args[2] = "visitBrowserGlobalVariable";
        break;
      case 11:
        args[2] = "visitBrowserProperty";
        break;
      case 12:
        args[2] = "visitCacheGlobalVariable";
        break;
      case 13:
        args[2] = "visitCacheKey";
        break;
      case 14:
        args[2] = "visitCacheMergeField";
        break;
      case 15:
        args[2] = "visitClassName";
        break;
      case 16:
        args[2] = "visitComponentGlobalVariable";
        break;
      case 17:
        args[2] = "visitComponentId";
        break;
      case 18:
        args[2] = "visitConcatExpression";
        break;
      case 19:
        args[2] = "visitCurrentPageGlobalVariable";
        break;
      case 20:
        args[2] = "visitCustomSetting";
        break;
      case 21:
        args[2] = "visitCustomSettingFieldName";
        break;
      case 22:
        args[2] = "visitDivideExpression";
        break;
      case 23:
        args[2] = "visitEqualsExpression";
        break;
      case 24:
        args[2] = "visitExponentExpression";
        break;
      case 25:
        args[2] = "visitExpression";
        break;
      case 26:
        args[2] = "visitFieldSetGlobalVariable";
        break;
      case 27:
        args[2] = "visitFieldSetName";
        break;
      case 28:
        args[2] = "visitFormula";
        break;
      case 29:
        args[2] = "visitFunctionArguments";
        break;
      case 30:
        args[2] = "visitFunctionExpression";
        break;
      case 31:
        args[2] = "visitFunctionName";
        break;
      case 32:
        args[2] = "visitGlobalVariableExpression";
        break;
      case 33:
        args[2] = "visitGreaterThanEqualsExpression";
        break;
      case 34:
        args[2] = "visitGreaterThanExpression";
        break;
      case 35:
        args[2] = "visitIdentifier";
        break;
      case 36:
        args[2] = "visitLabelGlobalVariable";
        break;
      case 37:
        args[2] = "visitLabelName";
        break;
      case 38:
        args[2] = "visitLabelNamespace";
        break;
      case 39:
        args[2] = "visitLabelSiteGlobalVariable";
        break;
      case 40:
        args[2] = "visitLabelSiteLabelName";
        break;
      case 41:
        args[2] = "visitLessThanEqualsExpression";
        break;
      case 42:
        args[2] = "visitLessThanExpression";
        break;
      case 43:
        args[2] = "visitLiteralExpression";
        break;
      case 44:
        args[2] = "visitLocaleGlobalVariable";
        break;
      case 45:
        args[2] = "visitLocaleProperty";
        break;
      case 46:
        args[2] = "visitMinusExpression";
        break;
      case 47:
        args[2] = "visitModuloExpression";
        break;
      case 48:
        args[2] = "visitMultiplyExpression";
        break;
      case 49:
        args[2] = "visitNetworkGlobalVariable";
        break;
      case 50:
        args[2] = "visitNotEqualsExpression";
        break;
      case 51:
        args[2] = "visitObjectTypeAttribute";
        break;
      case 52:
        args[2] = "visitObjectTypeFieldName";
        break;
      case 53:
        args[2] = "visitObjectTypeFieldPropertyName";
        break;
      case 54:
        args[2] = "visitObjectTypeGlobalVariable";
        break;
      case 55:
        args[2] = "visitOrExpression";
        break;
      case 56:
        args[2] = "visitOrganizationField";
        break;
      case 57:
        args[2] = "visitOrganizationGlobalVariable";
        break;
      case 58:
        args[2] = "visitPageGlobalVariable";
        break;
      case 59:
        args[2] = "visitPageName";
        break;
      case 60:
        args[2] = "visitPermissionGlobalVariable";
        break;
      case 61:
        args[2] = "visitPermissionName";
        break;
      case 62:
        args[2] = "visitPlusExpression";
        break;
      case 63:
        args[2] = "visitProfileField";
        break;
      case 64:
        args[2] = "visitProfileGlobalVariable";
        break;
      case 65:
        args[2] = "visitRecordTypeGlobalVariable";
        break;
      case 66:
        args[2] = "visitRefExpression";
        break;
      case 67:
        args[2] = "visitRemoteActionGlobalVariable";
        break;
      case 68:
        args[2] = "visitRemoteActionMethodName";
        break;
      case 69:
        args[2] = "visitRequestGlobalVariable";
        break;
      case 70:
        args[2] = "visitResourceGlobalVariable";
        break;
      case 71:
        args[2] = "visitResourceName";
        break;
      case 72:
        args[2] = "visitScontrolGlobalVariable";
        break;
      case 73:
        args[2] = "visitScontrolName";
        break;
      case 74:
        args[2] = "visitSelector";
        break;
      case 75:
        args[2] = "visitSetupGlobalVariable";
        break;
      case 76:
        args[2] = "visitSimpleRefExpression";
        break;
      case 77:
        args[2] = "visitSiteFieldName";
        break;
      case 78:
        args[2] = "visitSiteGlobalVariable";
        break;
      case 79:
        args[2] = "visitSobjectType";
        break;
      case 80:
        args[2] = "visitSubExpression";
        break;
      case 81:
        args[2] = "visitSystemOriginDateTimeGlobalVariable";
        break;
      case 82:
        args[2] = "visitTernaryExpression";
        break;
      case 83:
        args[2] = "visitUnaryMinusExpression";
        break;
      case 84:
        args[2] = "visitUnaryNotExpression";
        break;
      case 85:
        args[2] = "visitUnaryPlusExpression";
        break;
      case 86:
        args[2] = "visitUserField";
        break;
      case 87:
        args[2] = "visitUserGlobalVariable";
        break;
      case 88:
        args[2] = "visitUserRoleField";
        break;
      case 89:
        args[2] = "visitUserRoleGlobalVariable";
        break;
      case 90:
        args[2] = "visitUserUiThemeDisplayedGlobalVariable";
        break;
      case 91:
        args[2] = "visitUserUiThemeGlobalVariable";
        break;
      case 92:
        args[2] = "visitGlobalVariable";
        break;
      case 93:
        args[2] = "visitPsiNamedElement";
        break;
      case 94:
        // Index 94 ends the table. Any later index falls to the default case above it.
        args[2] = "visitPsiElement";
    }

    // For index 4 the message reads: Argument for @NotNull parameter 'o' of
    // com/raldevo/intellij/psi/EmbeddedMarkupVisitor.visitApiName must not be null.
    String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
    // Callers that pass null get an IllegalArgumentException, not a NullPointerException, because
    // this line throws it before the delegating call can run.
    throw new IllegalArgumentException(message);
  }
}
