/*
 * Offers an intention that opens a SOQL query in the SOQL Query tool window. The shared base class
 * receives the display label, the SOQL query file type and the tool window factory singleton, and
 * this class only supplies the menu text and the check on the selected contents.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.fileType.SoqlQueryFileType;
import com.raldevo.intellij.apex.psi.ApexSoqlQuery;
import com.raldevo.intellij.apex.toolWindow.soqlQuery.SoqlQueryToolWindowFactory;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Intention that opens a SOQL query in the SOQL Query ToolWindow
 */
public class OpenInSoqlQueryToolWindowIntention extends AbstractOpenInApexReplToolWindowIntention<SoqlQueryFileType, SoqlQueryToolWindowFactory> {

   public OpenInSoqlQueryToolWindowIntention() {
      super("SOQL Query", SoqlQueryFileType.INSTANCE, SoqlQueryToolWindowFactory.getInstance());
   }

   @Override
   @Nls(capitalization = Nls.Capitalization.Sentence)
   @NotNull
   public String getText() {
      return "Open in SOQL Query";
   }

   @Override
   protected boolean isCorrectContents(@NotNull List<PsiElement> contents) {
      // Only a list of exactly one element, and that element an ApexSoqlQuery, qualifies; an empty
      // list or several elements, even several queries, is rejected.
      return contents.size() == 1 && ContainerUtil.getFirstItem(contents) instanceof ApexSoqlQuery;
   }
}
