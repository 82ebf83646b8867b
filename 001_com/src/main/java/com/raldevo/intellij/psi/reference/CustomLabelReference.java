/*
 * Reference from an XML data-characters token to the XmlText nodes that hold a custom label name.
 * Apart from passing its arguments to PsiElementReference, the constructor writes one debug log
 * line describing both ends, and only when debug logging is enabled.
 */
package com.raldevo.intellij.psi.reference;

import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.Function;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class CustomLabelReference<T extends PsiElement> extends PsiElementReference<XmlText>  {

  private static final Logger LOG = Logger.getInstance(CustomLabelReference.class);

  public CustomLabelReference(@NotNull PsiElement element, @NotNull TextRange textRange, @NotNull Collection<XmlText> targetElements) {
    super(element, textRange, targetElements);
    // The guard keeps the string building and file lookups off the normal path. textRange must lie
    // within element's text, or substring throws.
    if (LOG.isDebugEnabled()) {
      LOG.debug("Created a custom label reference from " + element.getClass().getName()
        + " [" + textRange.getStartOffset()+ ", " + textRange.getEndOffset() + "] = ('" + element.getText().substring(textRange.getStartOffset(), textRange.getEndOffset())
          + "') in " + ApexPsiUtil.getVirtualFile(element).getPath()
        + " to " + StringUtil.join(targetElements, new Function<XmlText, String>() {
          @Override
          public String fun(XmlText xmlText) {
            return xmlText.getClass().getName()
              + " [" + xmlText.getTextRange().getStartOffset() + ", " + xmlText.getTextRange().getEndOffset() + "] =  ('" + xmlText.getText()
              + "') in " + ApexPsiUtil.getVirtualFile(xmlText).getPath();
          }
        }, ", ")
      );
    }
  }

}
