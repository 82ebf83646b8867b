/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.raldevo.intellij.completion;

class LightningWebComponentsDirectivesAttributeDescriptorProvider$1 {
}
