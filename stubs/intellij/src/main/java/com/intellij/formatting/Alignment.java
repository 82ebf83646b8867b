// Stand-in for the IntelliJ Platform: an alignment shared by formatting blocks.
package com.intellij.formatting;

public class Alignment {
}
