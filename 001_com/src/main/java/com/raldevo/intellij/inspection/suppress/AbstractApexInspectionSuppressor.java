/*
 * Decides whether an inspection result in Apex code is suppressed and offers suppression quick
 * fixes, leaving the check for one holder and the building of one fix to subclasses. The
 * constructor sets which PSI element types can hold a suppression. isSuppressedFor walks up from
 * the flagged element through the enclosing holders and asks isSuppressed about each one.
 * getSuppressActions gathers holders through getSuppressionHolders and asks createSuppressAction
 * for one fix per holder. Both public paths return nothing when LicenseValidator reports the
 * product disabled.
 */
package com.raldevo.intellij.inspection.suppress;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInspection.InspectionSuppressor;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class AbstractApexInspectionSuppressor implements InspectionSuppressor {
   /**
    * Element types that can carry a suppression, kept in the order given to the constructor. That
    * order sets the order of the quick fixes built from getSuppressionHolders.
    */
   private final Class<? extends PsiElement>[] suppressionHolderTypes;

   /**
    * Passing no types is allowed, but then getSuppressionHolders has nothing to loop over and no
    * fixes are offered. A null array is rejected with IllegalArgumentException.
    */
   protected AbstractApexInspectionSuppressor(@NotNull Class<? extends PsiElement>... psiTypes) {
      if (psiTypes == null) {
         $$$reportNull$$$0(0);
      }

      this.suppressionHolderTypes = ArrayUtil.copyOf(psiTypes);
   }

   public final boolean isSuppressedFor(@NotNull PsiElement element, @NotNull String toolId) {
      if (element == null) {
         $$$reportNull$$$0(1);
      }

      if (toolId == null) {
         $$$reportNull$$$0(2);
      }

      // With the product disabled, nothing is ever reported as suppressed, so every problem stays
      // visible.
      if (LicenseValidator.isProductDisabled()) {
         return false;
      } else if (!toolId.startsWith(ApexLanguage.getInstance().getID())) {
         return false;
      } else {
         PsiElement suppressionHolder = PsiTreeUtil.getParentOfType(element, this.suppressionHolderTypes);

         // Checks holders from the innermost outward and returns true at the first one that
         // suppresses toolId. Running out of enclosing holders yields false.
         do {
            if (suppressionHolder == null) {
               return false;
            }

            if (this.isSuppressed(suppressionHolder, toolId)) {
               return true;
            }

            // The search starts from the holder's parent rather than the holder itself, so the
            // loop moves past the current holder instead of finding it again.
            suppressionHolder = PsiTreeUtil.getParentOfType(suppressionHolder.getParent(), this.suppressionHolderTypes);
         } while(true);
      }
   }

   /**
    * Tests one holder only; the walk up the tree and the license and tool ID checks stay in
    * isSuppressedFor.
    */
   protected abstract boolean isSuppressed(@NotNull PsiElement suppressionHolder, @NotNull String toolId);

   @NotNull
   public final SuppressQuickFix[] getSuppressActions(@Nullable PsiElement element, @NotNull String toolId) {
      if (toolId == null) {
         $$$reportNull$$$0(3);
      }

      if (LicenseValidator.isProductDisabled()) {
         SuppressQuickFix[] noActions = SuppressQuickFix.EMPTY_ARRAY;
         if (noActions == null) {
            $$$reportNull$$$0(4);
         }

         return noActions;
      } else {
         // Builds one fix per distinct holder, in the order getSuppressionHolders collects them,
         // so holders of the first configured type are listed before holders of later types.
         Set<PsiElement> suppressionHolders = this.getSuppressionHolders(element);
         List<SuppressQuickFix> result = new ArrayList(suppressionHolders.size());
         Iterator<PsiElement> iterator = suppressionHolders.iterator();

         while(iterator.hasNext()) {
            PsiElement holder = (PsiElement)iterator.next();
            result.add(this.createSuppressAction(toolId, holder));
         }

         SuppressQuickFix[] suppressActions = (SuppressQuickFix[])result.toArray(SuppressQuickFix.EMPTY_ARRAY);
         if (suppressActions == null) {
            $$$reportNull$$$0(5);
         }

         return suppressActions;
      }
   }

   @NotNull
   protected abstract SuppressQuickFix createSuppressAction(@NotNull String toolId, PsiElement suppressionHolder);

   @NotNull
   private Set<PsiElement> getSuppressionHolders(@NotNull PsiElement element) {
      if (element == null) {
         $$$reportNull$$$0(6);
      }

      if (LicenseValidator.isProductDisabled()) {
         Set<PsiElement> noHolders = Collections.emptySet();
         if (noHolders == null) {
            $$$reportNull$$$0(7);
         }

         return noHolders;
      } else {
         // A LinkedHashSet keeps first-seen order and drops an element that matches more than one
         // configured type, so that element yields only one fix.
         LinkedHashSet<PsiElement> suppressionHolders = new LinkedHashSet();
         Class[] types = this.suppressionHolderTypes;
         int length = types.length;

         for(int i = 0; i < length; ++i) {
            Class<? extends PsiElement> type = types[i];

            // The first lookup passes false and may return the element itself; each later lookup
            // starts from the previous holder to reach the next enclosing one of the same type.
            // For example, a statement nested inside another statement adds both statements, inner
            // first, before any holder of the next type.
            for(PsiElement holder = ApexPsiUtil.getParentOfType(element, type, false); holder != null; holder = ApexPsiUtil.getParentOfType(holder, type, true)) {
               ContainerUtil.addIfNotNull(suppressionHolders, holder);
            }
         }

         return suppressionHolders;
      }
   }

   private static void $$$reportNull$$$0(int index) {
      String format;
      switch(index) {
      case 4:
      case 5:
      case 7:
      case 8:
         format = "@NotNull method %s.%s must not return null";
         break;
      default:
         format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
      }

      int argCount;
      switch(index) {
      case 4:
      case 5:
      case 7:
      case 8:
         argCount = 2;
         break;
      default:
         argCount = 3;
      }

      Object[] args = new Object[argCount];
      switch(index) {
      case 1:
      case 6:
         args[0] = "element";
         break;
      case 2:
      case 3:
         args[0] = "toolId";
         break;
      case 4:
      case 5:
      case 7:
      case 8:
         args[0] = "com/raldevo/intellij/inspection/suppress/AbstractApexInspectionSuppressor";
         break;
      default:
         args[0] = "suppressionHolderTypes";
      }

      switch(index) {
      case 4:
      case 5:
         args[1] = "getSuppressActions";
         break;
      case 7:
      case 8:
         args[1] = "getSuppressionHolders";
         break;
      default:
         args[1] = "com/raldevo/intellij/inspection/suppress/AbstractApexInspectionSuppressor";
      }

      switch(index) {
      case 1:
      case 2:
         args[2] = "isSuppressedFor";
         break;
      case 3:
         args[2] = "getSuppressActions";
         break;
      case 4:
      case 5:
      case 7:
      case 8:
         break;
      case 6:
         args[2] = "getSuppressionHolders";
         break;
      default:
         args[2] = "<init>";
      }

      String message = String.format(format, args);
      RuntimeException exception;
      switch(index) {
      case 4:
      case 5:
      case 7:
      case 8:
         exception = new IllegalStateException(message);
         break;
      default:
         exception = new IllegalArgumentException(message);
      }

      throw exception;
   }
}
