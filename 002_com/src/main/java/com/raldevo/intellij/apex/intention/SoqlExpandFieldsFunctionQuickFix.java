/*
 * Intention that replaces a SOQL FIELDS(ALL), FIELDS(CUSTOM) or FIELDS(STANDARD) call with an
 * explicit, sorted, comma-separated list of the queried SObject's scalar fields. The availability
 * check only requires an enclosing FIELDS element with one of those three arguments. The invoke
 * step resolves the SObject type from the enclosing query, filters its accessible field
 * declarations by type and by custom or standard origin, and sorts them. Only the final text
 * replacement runs inside a write action.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexSoqlFields;
import com.raldevo.intellij.apex.psi.ApexSoqlFieldsArgument;
import com.raldevo.intellij.apex.psi.ApexSoqlQuery;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationComparator;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.intention.BaseElementAtCaretIntentionAction;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * This intention expands statements like `SELECT FIELDS(ALL) FROM Account` into an explicit,
 * sorted list of the SObject's scalar fields, honoring the ALL, CUSTOM and STANDARD arguments.
 */
public class SoqlExpandFieldsFunctionQuickFix extends BaseElementAtCaretIntentionAction {

   private final static Logger LOG = Logger.getInstance(SoqlExpandFieldsFunctionQuickFix.class);

   public SoqlExpandFieldsFunctionQuickFix() {
      this.setText("Expand FIELDS() function");
   }

   @IntentionFamilyName
   @NotNull
   @Override
   public String getFamilyName() {
      return getText();
   }

   /**
    * Returning false lets invoke scan and sort the fields outside a write action; it opens its own
    * write action just for the document edit.
    */
   public boolean startInWriteAction() {
      return false;
   }

   @Override
   public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement intentionElement) {
      // The intention is hidden entirely while the product is disabled by the license check.
      if (LicenseValidator.isProductDisabled()) {
         return false;
      }

      if (!ApexLanguage.INSTANCE.is(intentionElement.getLanguage())) {
         return false;
      }

      ApexSoqlFields fields = IcPsiUtil.getParentOfType(intentionElement, ApexSoqlFields.class, false);
      if (fields == null) {
         return false;
      } else {
         ApexSoqlFieldsArgument fieldsArgument = fields.getSoqlFieldsArgument();
         // Any other argument, or a FIELDS element with no argument at all, makes the intention
         // unavailable.
         return fieldsArgument != null && (fieldsArgument.getAll() != null || fieldsArgument.getCustom() != null || fieldsArgument.getStandard() != null);
      }
   }

   @Override
   public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement intentionElement) {
      ApexSoqlFields fields = IcPsiUtil.getParentOfType(intentionElement, ApexSoqlFields.class, false);
      if (fields != null) {
         ApexSoqlQuery soqlQuery = IcPsiUtil.getParentOfType(fields, ApexSoqlQuery.class);
         // If the enclosing query or its SObject type can't be resolved, invoke silently does
         // nothing.
         ApexTypeDeclaration sObjectType = soqlQuery != null ? SObjectUtil.getSObjectType(soqlQuery) : null;
         if (sObjectType != null) {
            List<ApexVariableDeclaration> allFields = new LinkedList<>();
            ApexSoqlFieldsArgument fieldsArgument = fields.getSoqlFieldsArgument();
            boolean isAll = fieldsArgument.getAll() != null;
            boolean isCustomOnly = fieldsArgument.getCustom() != null;
            boolean isStandardOnly = fieldsArgument.getStandard() != null;
            // Only declarations accessible from the FIELDS element are considered, and of those
            // only field variables that are not class fields.
            for (ApexDeclaration field : sObjectType.getAccessibleBodyDeclarations(fields)) {
               if (ApexDeclarationUtil.isFieldVariableDeclaration(field) && !ApexDeclarationUtil.isClassField(field)) {
                  try {
                     ApexVariableDeclaration v = (ApexVariableDeclaration) field;
                     ApexExpressionType expressionType = v.getExpressionType();
                     // Keeps scalar fields only: collections, untyped fields, OBJECT, SOBJECTTYPE
                     // and SOBJECTTYPEFIELDS values, and fields whose type is itself an SObject
                     // (relationship fields) are all skipped.
                     if (!expressionType.isCollectionType() && expressionType.getDataType() != null && expressionType.getDataType() != ApexDataType.OBJECT && expressionType.getDataType() != ApexDataType.SOBJECTTYPE
                           && expressionType.getDataType() != ApexDataType.SOBJECTTYPEFIELDS && !SObjectUtil.isSObjectType(expressionType.getTypeDeclaration())) {
                        boolean isCustom = SObjectUtil.isCustomSObjectField(v);
                        // For FIELDS(CUSTOM), a custom field gives isCustom true and isCustomOnly
                        // true and is kept, while a standard field matches neither branch and is
                        // skipped; with ALL every field that passed the type filter is kept.
                        if ((isAll || (isCustom && isCustomOnly) || (!isCustom && isStandardOnly))) {
                           allFields.add(v);
                        }
                     }
                  } catch (Exception failedToAdd) {
                     LOG.warn("Failed to add field " + field.getFullName() + ".", failedToAdd);
                  }
               }
            }

            // When no field matched, the FIELDS call is left unchanged rather than replaced with
            // empty text.
            if (!allFields.isEmpty()) {
               allFields.sort(ApexDeclarationComparator.INSTANCE);
               ApplicationManager.getApplication().runWriteAction(() -> {
                  PsiFile containingFile = IcPsiUtil.getContainingFile(fields);
                  Document doc = containingFile != null ? PsiDocumentManager.getInstance(project).getDocument(containingFile) : null;
                  if (doc != null) {
                     // The whole FIELDS(...) range is replaced by the names joined with ", ", each
                     // resolved relative to the FIELDS element; two kept fields A and B give "A,
                     // B".
                     doc.replaceString(fields.getTextRange().getStartOffset(), fields.getTextRange().getEndOffset(),
                           StringUtil.join(allFields, (f) -> ApexNameUtil.getDeclarationName((ApexVariableDeclaration) f, fields, fields), ", "));
                     // The commit brings the PSI tree in line with the replaced text before the
                     // write action ends.
                     PsiDocumentManager.getInstance(project).commitDocument(doc);
                  }
               });
            }
         }
      }
   }
}
