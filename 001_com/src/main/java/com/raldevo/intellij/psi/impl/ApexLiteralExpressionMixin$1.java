/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.raldevo.intellij.psi.impl;

class ApexLiteralExpressionMixin$1 {
}
