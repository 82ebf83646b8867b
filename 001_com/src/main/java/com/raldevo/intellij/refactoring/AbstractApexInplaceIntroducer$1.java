/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.raldevo.intellij.refactoring;

class AbstractApexInplaceIntroducer$1 {
}
