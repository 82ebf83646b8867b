/*
 * Decides how the Apex spellchecker splits each PSI element into words. Documentation comments go
 * to CommentSplitter, string literal tokens to PlainTextSplitter, and name identifiers and
 * identifiers to IdentifierSplitter. Any other element, and every element when the product is
 * disabled, gets the platform's default tokenizer. The checks run in a fixed order, so an element
 * that is a documentation comment is never handled as a literal or an identifier.
 */
package com.raldevo.intellij.spellchecker;

import com.raldevo.intellij.editor.ApexCommenter;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.spellchecker.inspections.CommentSplitter;
import com.intellij.spellchecker.inspections.IdentifierSplitter;
import com.intellij.spellchecker.inspections.PlainTextSplitter;
import com.intellij.spellchecker.tokenizer.EscapeSequenceTokenizer;
import com.intellij.spellchecker.tokenizer.SpellcheckingStrategy;
import com.intellij.spellchecker.tokenizer.TokenConsumer;
import com.intellij.spellchecker.tokenizer.Tokenizer;

import org.jetbrains.annotations.NotNull;

public class ApexSpellcheckingStrategy extends SpellcheckingStrategy {

  @NotNull
  @Override
  public Tokenizer getTokenizer(PsiElement element) {
    // When disabled, all Apex-specific splitting is skipped, so even doc comments and identifiers
    // get the default tokenizer from the superclass.
    if (LicenseValidator.isProductDisabled()) {
      Tokenizer tokenizer = super.getTokenizer(element);
      if (tokenizer == null) {
        $$$reportNull$$$0(0);
      }

      return tokenizer;
    }

    if (ApexCommenter.isDocumentationComment(element)) {
      // The whole comment element is passed to CommentSplitter as one token.
      Tokenizer tokenizer = new Tokenizer() {
        public void tokenize(@NotNull PsiElement element, TokenConsumer consumer) {
          // A null element throws IllegalArgumentException naming the "element" parameter of
          // tokenize before the consumer is called.
          if (element == null) {
            $$$reportNull$$$0(0);
          }

          CommentSplitter commentSplitter = CommentSplitter.getInstance();
          consumer.consumeToken(element, commentSplitter);
        }

        private static void $$$reportNull$$$0(int index) {
          throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
                                                           new Object[]{"element",
                                                                        "com/raldevo/intellij/spellchecker/ApexSpellcheckingStrategy$1",
                                                                        "tokenize"}));
        }
      };

      // The tokenizer was just created, so it is never null here; the check only enforces the
      // non-null return contract.
      if (tokenizer == null) {
        $$$reportNull$$$0(1);
      }

      return tokenizer;
    }
    else if (ApexPsiUtil.getElementType(element) == ApexTypes.STRING_LITERAL) {
      // tokenize is overridden, so the escape-sequence handling of the superclass is replaced: the
      // literal's element goes straight to PlainTextSplitter as a single token.
      EscapeSequenceTokenizer tokenizer = new EscapeSequenceTokenizer() {
        @Override
        public void tokenize(@NotNull PsiElement element, TokenConsumer consumer) {
          if (element == null) {
            $$$reportNull$$$0(0);
          }

          consumer.consumeToken(element, PlainTextSplitter.getInstance());
        }

        private static void $$$reportNull$$$0(int index) {
          throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
                                                           new Object[]{"element",
                                                                        "com/raldevo/intellij/spellchecker/ApexSpellcheckingStrategy$2",
                                                                        "tokenize"}));
        }
      };

      if (tokenizer == null) {
        $$$reportNull$$$0(2);
      }

      return tokenizer;
    }
    else if ((element instanceof ApexNameIdentifier) || (element instanceof ApexIdentifier))
    {
      // Both identifier kinds share one splitter, so compound names are split into separate words
      // before checking.
      Tokenizer tokenizer = new Tokenizer() {
        public void tokenize(@NotNull PsiElement element, TokenConsumer consumer) {
          if (element == null) {
            $$$reportNull$$$0(0);
          }

          consumer.consumeToken(element, IdentifierSplitter.getInstance());
        }

        private static void $$$reportNull$$$0(int index) {
          throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
                                                           new Object[]{"element",
                                                                        "com/raldevo/intellij/spellchecker/ApexSpellcheckingStrategy$3",
                                                                        "tokenize"}));
        }
      };

      if (tokenizer == null) {
        $$$reportNull$$$0(3);
      }

      return tokenizer;
    }

    // Fallback for every element not matched above.
    Tokenizer tokenizer = super.getTokenizer(element);
    if (tokenizer == null) {
      $$$reportNull$$$0(4);
    }

    return tokenizer;
  }

  /**
   * The index is ignored: any failed return check throws IllegalStateException naming
   * getTokenizer.
   */
  private static void $$$reportNull$$$0(int index) {
    throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                  new Object[]{"com/raldevo/intellij/spellchecker/ApexSpellcheckingStrategy",
                                                               "getTokenizer"}));
  }
}
