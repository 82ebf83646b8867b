/*
 * Holds the pieces of one parsed ApexDoc comment: a free-text description, ordered lists of
 * parameter, exception and see entries, and single-valued tags such as author, group, date, since
 * and example, plus a deprecation flag with its own text. Package-private setters and adders fill
 * an instance from code in this package, while public getters expose the result, and some setters
 * (group, groupContent, since, example and the two deprecation ones) are public too. Every setter
 * or adder taking an object checks its @NotNull arguments, and on null a private per-class
 * reporting method builds a message and throws. Three small immutable nested classes carry the
 * list entries.
 */
package com.raldevo.intellij.apex.apexdoc;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Instances can only be created inside this package. String fields start null and lists start
 * empty, so a nullable getter returns null for any tag that was never set; a second call to a
 * setter overwrites the first value.
 */
public class ParsedApexDoc {

  private String description;
  /**
   * The linked lists keep insertion order, so entries come back in the order the adders ran;
   * nothing checks for repeated names, so duplicates are kept.
   */
  private final List<ApexDocParam> params = new LinkedList<ApexDocParam>();
  private String returnDescription;
  private final List<ApexDocException> exceptions = new LinkedList<ApexDocException>();
  private final List<ApexDocSee> sees = new LinkedList<ApexDocSee>();
  private String author;
  private String group;
  private String groupContent;
  private String date;
  private String since;
  private String example;
  /**
   * The flag is independent of deprecatedDescription: setting the description does not set the
   * flag, and clearing the flag keeps the text.
   */
  private boolean deprecated = false;
  private String deprecatedDescription;

  @Nullable
  public String getDescription() {
    return description;
  }

  void setDescription(@NotNull final String description) {
    if (description == null) $$$reportNull$$$0(0);
    this.description = description;
  }

  @NotNull
  public List<ApexDocParam> getParams() {
    // The caller receives the backing list itself, so later addParam calls show through it and
    // changes made by the caller alter this object.
    List<ApexDocParam> params = this.params;
    if (params == null) $$$reportNull$$$0(1);
    return params;
  }

  void addParam(@NotNull final String paramName, @Nullable final String description) {
    if (paramName == null) $$$reportNull$$$0(2);
    // A null description is stored as-is and comes back as null from ApexDocParam.getDescription.
    this.params.add(new ApexDocParam(paramName, description));
  }

  @Nullable
  public String getReturnDescription() {
    return returnDescription;
  }

  void setReturnDescription(@NotNull final String returnDescription) {
    if (returnDescription == null) $$$reportNull$$$0(3);
    this.returnDescription = returnDescription;
  }

  @NotNull
  public List<ApexDocException> getExceptions() {
    // Returns the live list that addException appends to, in call order.
    List<ApexDocException> exceptions = this.exceptions;
    if (exceptions == null) $$$reportNull$$$0(4);
    return exceptions;
  }

  void addException(
    @NotNull final ApexDocTag docTag,
    @NotNull final String typeName,
    @Nullable final String description) {
    // Both checks run before the add, so a null tag or type name throws and leaves the list
    // unchanged.
    if (docTag == null) $$$reportNull$$$0(5);
    if (typeName == null) $$$reportNull$$$0(6);
    // The tag is stored with the type name so getDocTag can report which ApexDocTag value the
    // entry was built with.
    this.exceptions.add(new ApexDocException(docTag, typeName, description));
  }

  @NotNull
  public List<ApexDocSee> getSees() {
    // Returns the live list that addSee appends to.
    List<ApexDocSee> sees = this.sees;
    if (sees == null) $$$reportNull$$$0(7);
    return sees;
  }

  void addSee(@NotNull final String seeName, @Nullable final String description) {
    if (seeName == null) $$$reportNull$$$0(8);
    // seeName becomes the entry's typeOrMethod value.
    this.sees.add(new ApexDocSee(seeName, description));
  }

  @Nullable
  public String getAuthor() {
    return author;
  }

  void setAuthor(@NotNull final String author) {
    if (author == null) $$$reportNull$$$0(9);
    this.author = author;
  }

  @Nullable
  public String getGroup() {
    return group;
  }

  public void setGroup(@NotNull final String group) {
    if (group == null) $$$reportNull$$$0(10);
    this.group = group;
  }

  @Nullable
  public String getGroupContent() {
    return groupContent;
  }

  public void setGroupContent(@NotNull final String groupContent) {
    if (groupContent == null) $$$reportNull$$$0(11);
    this.groupContent = groupContent;
  }

  @Nullable
  public String getDate() {
    return date;
  }

  void setDate(@NotNull final String date) {
    if (date == null) $$$reportNull$$$0(12);
    this.date = date;
  }

  @Nullable
  public String getSince() {
    return since;
  }

  public void setSince(@NotNull final String since) {
    if (since == null) $$$reportNull$$$0(13);
    this.since = since;
  }

  @Nullable
  public String getExample() {
    return example;
  }

  public void setExample(@NotNull final String example) {
    if (example == null) $$$reportNull$$$0(14);
    this.example = example;
  }

  public boolean isDeprecated() {
    return deprecated;
  }

  /**
   * The only setter without a null check, since it takes a primitive.
   */
  public void setDeprecated(final boolean deprecated) {
    this.deprecated = deprecated;
  }

  @Nullable
  public String getDeprecatedDescription() {
    return deprecatedDescription;
  }

  public void setDeprecatedDescription(@NotNull final String deprecatedDescription) {
    if (deprecatedDescription == null) $$$reportNull$$$0(15);
    this.deprecatedDescription = deprecatedDescription;
  }

  // @formatter:off
  @SuppressWarnings({"ConstantConditions", "RedundantSuppression"})
  private static void $$$reportNull$$$0(int i) {
    // The index says which check failed: 1, 4 and 7 are the return checks of getParams,
    // getExceptions and getSees, and every other index is a parameter check. Each later switch
    // picks one piece of the message from that same index, so the numbers used at the call sites
    // above must stay in step with these cases.
    String m0;
    switch (i) {
      default:
        m0 = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
      case 1:
      case 4:
      case 7:
        m0 = "@NotNull method %s.%s must not return null";
        break;
    }
    int i0;
    switch (i) {
      default:
        i0 = 3;
        break;
      case 1:
      case 4:
      case 7:
        i0 = 2;
        break;
    }
    // The array length matches the number of %s placeholders in m0: three for parameter messages,
    // two for return messages. For index 2 the result is "Argument for @NotNull parameter
    // 'paramName' of com/raldevo/intellij/apex/apexdoc/ParsedApexDoc.addParam must not be
    // null".
    Object[] objects = new Object[i0];
    // Index 0 falls to the default and names parameter description of setDescription; indexes 5
    // and 6 name different parameters but share addException in the third slot.
    switch (i) {
      default:
        objects[0] = "description";
        break;
      case 1:
      case 4:
      case 7:
        objects[0] = "com/raldevo/intellij/apex/apexdoc/ParsedApexDoc";
        break;
      case 2:
        objects[0] = "paramName";
        break;
      case 3:
        objects[0] = "returnDescription";
        break;
      case 5:
        objects[0] = "docTag";
        break;
      case 6:
        objects[0] = "typeName";
        break;
      case 8:
        objects[0] = "seeName";
        break;
      case 9:
        objects[0] = "author";
        break;
      case 10:
        objects[0] = "group";
        break;
      case 11:
        objects[0] = "groupContent";
        break;
      case 12:
        objects[0] = "date";
        break;
      case 13:
        objects[0] = "since";
        break;
      case 14:
        objects[0] = "example";
        break;
      case 15:
        objects[0] = "deprecatedDescription";
        break;
    }
    switch (i) {
      default:
        objects[1] = "com/raldevo/intellij/apex/apexdoc/ParsedApexDoc";
        break;
      case 1:
        objects[1] = "getParams";
        break;
      case 4:
        objects[1] = "getExceptions";
        break;
      case 7:
        objects[1] = "getSees";
        break;
    }
    // For return checks the third slot is skipped because that array has only two elements;
    // writing objects[2] there would throw ArrayIndexOutOfBoundsException.
    switch (i) {
      default:
        objects[2] = "setDescription";
        break;
      case 1:
      case 4:
      case 7:
        break;
      case 2:
        objects[2] = "addParam";
        break;
      case 3:
        objects[2] = "setReturnDescription";
        break;
      case 5:
      case 6:
        objects[2] = "addException";
        break;
      case 8:
        objects[2] = "addSee";
        break;
      case 9:
        objects[2] = "setAuthor";
        break;
      case 10:
        objects[2] = "setGroup";
        break;
      case 11:
        objects[2] = "setGroupContent";
        break;
      case 12:
        objects[2] = "setDate";
        break;
      case 13:
        objects[2] = "setSince";
        break;
      case 14:
        objects[2] = "setExample";
        break;
      case 15:
        objects[2] = "setDeprecatedDescription";
        break;
    }

    // For index 4 the two-element array gives "@NotNull method com/.../ParsedApexDoc.getExceptions
    // must not return null".
    String m = String.format(m0, objects);
    RuntimeException e;
    // Parameter failures become IllegalArgumentException and return failures
    // IllegalStateException; every path ends in the throw, so the method never returns normally.
    switch (i) {
      default:
        e = new IllegalArgumentException(m);
        break;
      case 1:
      case 4:
      case 7:
        e = new IllegalStateException(m);
        break;
    }
    throw e;
  }
  // @formatter:on

  ParsedApexDoc() {}

  /**
   * One exception entry: which doc tag produced it, the named type and an optional description.
   * All fields are final and set once by the package-private constructor.
   */
  public static class ApexDocException {
    private final ApexDocTag docTag;
    private final String typeName;
    private final String description;

    ApexDocException(
      @NotNull final ApexDocTag docTag,
      @NotNull final String typeName,
      @Nullable final String description) {
      // Index numbering is local to this nested class, so 0 here means the constructor's docTag
      // argument, not the outer class's setDescription.
      if (docTag == null) $$$reportNull$$$0(0);
      if (typeName == null) $$$reportNull$$$0(1);
      this.docTag = docTag;
      this.typeName = typeName;
      this.description = description;
    }

    @NotNull
    public ApexDocTag getDocTag() {
      ApexDocTag docTag = this.docTag;
      // Index 2 here reports a null return from getDocTag.
      if (docTag == null) $$$reportNull$$$0(2);
      return docTag;
    }

    @NotNull
    public String getTypeName() {
      String typeName = this.typeName;
      if (typeName == null) $$$reportNull$$$0(3);
      return typeName;
    }

    @Nullable
    public String getDescription() {
      return description;
    }

    // @formatter:off
    @SuppressWarnings({"ConstantConditions", "RedundantSuppression"})
    private static void $$$reportNull$$$0(int i) {
      // Indexes 0 and 1 are constructor arguments, 2 and 3 are getter returns. For index 1 the
      // message reads "Argument for @NotNull parameter 'typeName' of
      // ...ParsedApexDoc$ApexDocException.<init> must not be null", with <init> standing for the
      // constructor.
      String m0;
      switch (i) {
        default:
          m0 = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        case 2:
        case 3:
          m0 = "@NotNull method %s.%s must not return null";
          break;
      }
      int i0;
      switch (i) {
        default:
          i0 = 3;
          break;
        case 2:
        case 3:
          i0 = 2;
          break;
      }
      Object[] objects = new Object[i0];
      switch (i) {
        default:
          objects[0] = "docTag";
          break;
        case 1:
          objects[0] = "typeName";
          break;
        case 2:
        case 3:
          objects[0] = "com/raldevo/intellij/apex/apexdoc/ParsedApexDoc$ApexDocException";
          break;
      }
      switch (i) {
        default:
          objects[1] = "com/raldevo/intellij/apex/apexdoc/ParsedApexDoc$ApexDocException";
          break;
        case 2:
          objects[1] = "getDocTag";
          break;
        case 3:
          objects[1] = "getTypeName";
          break;
      }
      // Only the three-element parameter case gets a third slot; the getter cases leave it out
      // because their array holds two.
      switch (i) {
        default:
          objects[2] = "<init>";
          break;
        case 2:
        case 3:
          break;
      }

      String m = String.format(m0, objects);
      RuntimeException e;
      switch (i) {
        default:
          e = new IllegalArgumentException(m);
          break;
        case 2:
        case 3:
          e = new IllegalStateException(m);
          break;
      }
      throw e;
    }
    // @formatter:on
  }

  /**
   * One parameter entry, pairing a required name with an optional description; both fields are
   * final, so an entry cannot change after addParam creates it.
   */
  public static class ApexDocParam {
    private final String name;
    private final String description;

    ApexDocParam(@NotNull final String name, @Nullable final String description) {
      if (name == null) $$$reportNull$$$0(0);
      this.name = name;
      this.description = description;
    }

    @NotNull
    public String getName() {
      String name = this.name;
      if (name == null) $$$reportNull$$$0(1);
      return name;
    }

    @Nullable
    public String getDescription() {
      return description;
    }

    // @formatter:off
    @SuppressWarnings({"ConstantConditions", "RedundantSuppression"})
    private static void $$$reportNull$$$0(int i) {
      // Index 0 is the constructor's name argument and becomes IllegalArgumentException; index 1
      // is a null return from getName and becomes IllegalStateException.
      String m0;
      switch (i) {
        default:
          m0 = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        case 1:
          m0 = "@NotNull method %s.%s must not return null";
          break;
      }
      int i0;
      switch (i) {
        default:
          i0 = 3;
          break;
        case 1:
          i0 = 2;
          break;
      }
      // Size 3 for the constructor message and 2 for the getter message, matching the %s
      // placeholders of the chosen text.
      Object[] objects = new Object[i0];
      switch (i) {
        default:
          objects[0] = "name";
          break;
        case 1:
          objects[0] = "com/raldevo/intellij/apex/apexdoc/ParsedApexDoc$ApexDocParam";
          break;
      }
      switch (i) {
        default:
          objects[1] = "com/raldevo/intellij/apex/apexdoc/ParsedApexDoc$ApexDocParam";
          break;
        case 1:
          objects[1] = "getName";
          break;
      }
      switch (i) {
        default:
          objects[2] = "<init>";
          break;
        case 1:
          break;
      }

      String m = String.format(m0, objects);
      RuntimeException e;
      switch (i) {
        default:
          e = new IllegalArgumentException(m);
          break;
        case 1:
          e = new IllegalStateException(m);
          break;
      }
      throw e;
    }
    // @formatter:on
  }

  /**
   * One see entry; addSee stores its seeName argument here as typeOrMethod, alongside an optional
   * description.
   */
  public static class ApexDocSee {
    private final String typeOrMethod;
    private final String description;

    ApexDocSee(@NotNull final String typeOrMethod, @Nullable final String description) {
      if (typeOrMethod == null) $$$reportNull$$$0(0);
      this.typeOrMethod = typeOrMethod;
      this.description = description;
    }

    @NotNull
    public String getTypeOrMethod() {
      String typeOrMethod = this.typeOrMethod;
      if (typeOrMethod == null) $$$reportNull$$$0(1);
      return typeOrMethod;
    }

    @Nullable
    public String getDescription() {
      return description;
    }

    // @formatter:off
    @SuppressWarnings({"ConstantConditions", "RedundantSuppression"})
    private static void $$$reportNull$$$0(int i) {
      // Same scheme as ApexDocParam: index 0 is the constructor argument typeOrMethod, index 1 a
      // null return from getTypeOrMethod.
      String m0;
      switch (i) {
        default:
          m0 = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        case 1:
          m0 = "@NotNull method %s.%s must not return null";
          break;
      }
      int i0;
      switch (i) {
        default:
          i0 = 3;
          break;
        case 1:
          i0 = 2;
          break;
      }
      Object[] objects = new Object[i0];
      switch (i) {
        default:
          objects[0] = "typeOrMethod";
          break;
        case 1:
          objects[0] = "com/raldevo/intellij/apex/apexdoc/ParsedApexDoc$ApexDocSee";
          break;
      }
      switch (i) {
        default:
          objects[1] = "com/raldevo/intellij/apex/apexdoc/ParsedApexDoc$ApexDocSee";
          break;
        case 1:
          objects[1] = "getTypeOrMethod";
          break;
      }
      switch (i) {
        default:
          objects[2] = "<init>";
          break;
        case 1:
          break;
      }

      // For index 0 the result is "Argument for @NotNull parameter 'typeOrMethod' of
      // ...ParsedApexDoc$ApexDocSee.<init> must not be null".
      String m = String.format(m0, objects);
      RuntimeException e;
      switch (i) {
        default:
          e = new IllegalArgumentException(m);
          break;
        case 1:
          e = new IllegalStateException(m);
          break;
      }
      throw e;
    }
    // @formatter:on
  }
}
