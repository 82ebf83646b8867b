/*
 * Go-to-declaration handler for Apex references that redirects navigation on SObject type and
 * field compile-time constants to the SObject type or field declaration. It collects every
 * declaration the reference at the caret resolves to. For each one it tries the type-constant form
 * first, then the field-constant form, and returns the first non-null target. A null result means
 * this handler supplies no target.
 */
package com.raldevo.intellij.apex.navigation;

import com.raldevo.intellij.apex.index.ApexDeclarationStubIndex;
import com.raldevo.intellij.apex.index.ApexSObjectTypeShortNameIndex;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexRefExpression;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.psi.stub.StubApexFieldDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.TargetElementUtil;
import com.intellij.codeInsight.navigation.actions.GotoDeclarationHandlerBase;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexGoToDeclarationHandler extends GotoDeclarationHandlerBase {
  @Nullable
  @Override
  public PsiElement getGotoDeclarationTarget(@Nullable PsiElement sourceElement, Editor editor) {
    // Stays null when the product is disabled or no constant form matches.
    PsiElement result = null;

    if (LicenseValidator.isProductDisabled()) {
      return result;
    }

    PsiReference reference = TargetElementUtil.findReference(editor);
    if (!(reference instanceof ApexDeclarationReference)) {
      // Only support Apex declarations.
      return result;
    }

    Collection<? extends ApexDeclaration> declarations = ApexDeclarationReference.getReferencedDeclarations(reference);
    for (ApexDeclaration declaration : declarations) {
      result = tryAsSobjectTypeConstant(declaration, sourceElement);
      if (result == null) {
        result = tryAsSobjectFieldConstant(declaration, sourceElement);
      }
      if (result != null) {
        // Stop after first match.
        break;
      }
    }

    return result;
  }

  @Nullable
  private PsiElement tryAsSobjectTypeConstant(@NotNull ApexDeclaration declaration, @NotNull final PsiElement referenceElement) {
    if (!(declaration instanceof StubApexFieldDeclaration)) {
      return null;
    }

    ApexRefExpression refExpr = IcPsiUtil.getParentOfType(referenceElement, ApexRefExpression.class, false);
    if (refExpr == null) {
      return null;
    }

    String sobjectName = null;
    String refExprString = refExpr.getText();
    // Line breaks and the whitespace around them are removed, so Schema, a line break and .Account
    // become "Schema.Account"; spaces without a line break remain and make the pattern fail.
    String normalizedRefExprString = refExprString.replaceAll("\\s*\\n+\\s*", "");
    if (normalizedRefExprString.matches("\\w+(\\.\\w+)+")) {
      String[] parts = normalizedRefExprString.split("\\.");
      // Three parts require the raw text to start with the SObjectType full form plus a dot, and
      // the third part is the SObject; two parts accept either the SObjectType or the Schema
      // preferred form as qualifier.
      if (parts.length == 3 && StringUtil.startsWithIgnoreCase(refExprString, ApexDataType.SOBJECTTYPE.getFullForm() + ".")) {
        sobjectName = parts[2];
      } else if (parts.length == 2 && StringUtil.equalsIgnoreCase(ApexDataType.SOBJECTTYPE.getPreferredForm(), parts[0])) {
        // sobjecttype.Account
        sobjectName = parts[1];
      } else if (parts.length == 2 && StringUtil.equalsIgnoreCase(ApexDataType.SCHEMA.getPreferredForm(), parts[0])) {
        // Schema.Account
        sobjectName = parts[1];
      }
    }

    if (sobjectName != null) {
      final Project project = referenceElement.getProject();
      final GlobalSearchScope searchScope = IcPsiUtil.getSearchScope(referenceElement);
      Collection<?> sobjectDeclarations =
        ApexSObjectTypeShortNameIndex.INSTANCE.getSObjectTypes(sobjectName, project, searchScope);
      // Only the first indexed SObject type is used, and an empty result yields null.
      PsiElement sobjectDeclaration = (PsiElement) ContainerUtil.getFirstItem(sobjectDeclarations);
      return sobjectDeclaration;
    } else {
      return null;
    }
  }

  /**
   * Handles references typed as DESCRIBEFIELDRESULT or SOBJECTFIELD whose constant info reports
   * the same data type. It looks the SObject and field names up in the stub index first, then
   * among the SObject type's body declarations.
   */
  @Nullable
  private PsiElement tryAsSobjectFieldConstant(@NotNull ApexDeclaration declaration, @NotNull PsiElement referenceElement) {
    // Resolves SObjectField / DescribeFieldResult compile-time constants to the matching field declaration.
    ApexExpressionType refExprType =
      declaration instanceof ApexTypeDeclaration ?
        new ApexExpressionType(referenceElement, (ApexTypeDeclaration) declaration) : declaration.getExpressionType();
    // A null expression type gives a null data type, which the check below rejects.
    ApexDataType apexDataType = refExprType != null ? refExprType.getDataType() : null;
    if (apexDataType != ApexDataType.DESCRIBEFIELDRESULT && apexDataType != ApexDataType.SOBJECTFIELD) {
      return null;
    }
    ApexRefExpression refExpr = IcPsiUtil.getParentOfType(referenceElement, ApexRefExpression.class, false);
    if (refExpr == null) {
      return null;
    }
    Trinity<String, String, ApexDataType> fieldConstInfo = ApexExpressionUtil.getFieldCompileTimeConstantInfo(refExpr);
    if (fieldConstInfo == null) {
      return null;
    }

    final String sobjectName = fieldConstInfo.getFirst();
    final String fieldName = fieldConstInfo.getSecond();
    final ApexDataType fieldApexDataType = fieldConstInfo.getThird();
    // A mismatch, such as a DESCRIBEFIELDRESULT reference whose constant info reports
    // SOBJECTFIELD, yields no target.
    if (apexDataType != fieldApexDataType) {
      return null;
    }

    final Project project = referenceElement.getProject();
    final GlobalSearchScope searchScope = IcPsiUtil.getSearchScope(referenceElement);
    // The first lookup joins the SObject name and the namespace-relative field name with a dot.
    String relativeFieldName = NamespaceUtil.toNamespaceRelativeName(project, fieldName);
    String name = sobjectName + "." + relativeFieldName;

    ApexDeclaration result = ApexDeclarationStubIndex.INSTANCE.findDeclaration(project, name, searchScope);
    // The retry runs only when relativizing changed the name; otherwise it would repeat the first
    // lookup.
    if (result == null && !StringUtil.equals(fieldName, relativeFieldName)) {
      // Try the fully-qualified field name. For example,
      // Invoice_Statement__c.Payment__c
      //                 vs.
      // Invoice_Statement__c.mynamespace__Payment__c.
      name = sobjectName + "." + fieldName;
      result = ApexDeclarationStubIndex.INSTANCE.findDeclaration(project, name, searchScope);
    }

    // As a last resort, scan the SObject type's accessible body declarations for SObject fields.
    if (result == null) {
      ApexTypeDeclaration sobjectTypeDeclaration =
        ApexDeclarationSearch.findTypeDeclaration(sobjectName, referenceElement);
      if (sobjectTypeDeclaration != null) {
        // When relativizing left fieldName unchanged and the element has a namespace, the
        // candidate becomes prefixed: for example, ns and Payment__c give ns__Payment__c.
        // Otherwise name keeps its SObject-qualified value.
        if (result == null && StringUtil.equals(fieldName, relativeFieldName)) {
          String namespace = NamespaceUtil.getNamespace(referenceElement);
          if (StringUtil.isNotEmpty(namespace)) {
            name = namespace + "__" + fieldName;
          }
        }

        List<ApexDeclaration> declarationList = sobjectTypeDeclaration.getAccessibleBodyDeclarations(referenceElement);
        for (ApexDeclaration fieldDeclaration : declarationList) {
          if (SObjectUtil.isSObjectField(fieldDeclaration)) {
            // Either candidate matches without regard to case, and the first matching field wins.
            if (StringUtil.equalsIgnoreCase(name, fieldDeclaration.getName()) ||
                StringUtil.equalsIgnoreCase(fieldName, fieldDeclaration.getName())) {
              result = fieldDeclaration;
              break;
            }
          }
        }
      }
    }

    return result;
  }
}
