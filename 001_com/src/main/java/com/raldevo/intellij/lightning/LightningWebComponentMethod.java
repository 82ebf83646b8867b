/*
 * Mutable holder with public fields: a name, a description and an attribute list that starts
 * empty.
 */
package com.raldevo.intellij.lightning;

import java.util.LinkedList;
import java.util.List;

public class LightningWebComponentMethod {

    public String name;
    public String description;
    public List<LightningWebComponentAttribute> attributes = new LinkedList<>();
}
