// Stand-in for the IntelliJ Platform: validates facet editor input.
package com.intellij.facet.ui;

public interface FacetValidatorsManager {
}
