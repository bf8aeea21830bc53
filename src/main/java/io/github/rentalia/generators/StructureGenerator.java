/*
 * Turns a structure shape into Java source. Structures with the error trait become classes
 * extending Exception; others become final classes with a nested builder. run picks the path. Both
 * paths first copy every member into a Member holding its name, symbol-based type text and flags,
 * then pass that list to the write helpers in a fixed order. The helpers only append to the shared
 * writer, so call order is output order.
 */
package io.github.rentalia.generators;

import io.github.rentalia.JavaWriter;
import io.github.rentalia.settings.PluginSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import software.amazon.smithy.codegen.core.Symbol;
import software.amazon.smithy.codegen.core.SymbolProvider;
import software.amazon.smithy.model.Model;
import software.amazon.smithy.model.shapes.MemberShape;
import software.amazon.smithy.model.shapes.Shape;
import software.amazon.smithy.model.shapes.StructureShape;
import software.amazon.smithy.model.traits.ErrorTrait;
import software.amazon.smithy.model.traits.SensitiveTrait;
import software.amazon.smithy.utils.StringUtils;

public final class StructureGenerator implements Runnable {
  private final Model model;
  private final SymbolProvider symbolProvider;
  private final JavaWriter writer;
  private final StructureShape shape;
  private final Set<Shape> recursiveShapes;
  private final Symbol symbol;

  public StructureGenerator(
          Model model,
          PluginSettings settings,
          SymbolProvider symbolProvider,
          JavaWriter writer,
          StructureShape shape,
          Set<Shape> recursiveShapes
  ) {
    this.model = model;
    this.symbolProvider = symbolProvider;
    this.writer = writer;
    this.shape = shape;
    this.recursiveShapes = recursiveShapes;
    this.symbol = symbolProvider.toSymbol(shape);
  }

  /**
   * The error trait alone decides between the exception layout and the plain class layout.
   */
  @Override
  public void run() {
    if (shape.hasTrait(ErrorTrait.class)) {
      generateExceptionClass();
    } else {
      generateClass();
    }

  }

  private void generateExceptionClass() {
    List<Member> members = new ArrayList<>();
    // Member order follows declaration order and fixes the order of fields, parameters, hash
    // inputs and comparisons. A member counts as sensitive when the trait sits on the member or on
    // its target.
    for (MemberShape memberShape : shape.members()) {
      Member member = Member.create()
              .withName(symbolProvider.toMemberName(memberShape))
              .withType(symbolProvider.toSymbol(memberShape).toString())
              .isSensitive(memberShape.getMemberTrait(model, SensitiveTrait.class).isPresent())
              .isRequired(memberShape.isRequired());
      members.add(member);
    }
    // Exception classes get fields, getters, four constructors and toString, but no builder,
    // hashCode or equals.
    writer.openBlock("public final class $L extends Exception {", "}",
            symbol.getName(), () -> {
              writeProperties(members);
              writeAccessors(members, true, false);
              writeExceptionConstructors(members);
              writeToString(members);
            });
  }

  private void writeExceptionConstructors(List<Member> members) {
    // For members id of type String and code of type Integer this is String id, Integer code; with
    // no members it is empty.
    String constructorParams = members.stream().map(member -> member.getType() + " " + member.getName()).collect(Collectors.joining(", "));
    // A trailing comma and space are added only when members exist, so the list can precede the
    // extra parameter: e.g. public Err(String id, Integer code, String s), or just public
    // Err(String s) with no members.
    String constructorParamsStr = constructorParams.equals("") ? "" : constructorParams + ", ";
    // The first constructor takes only member values, so with no members it is a no-argument
    // constructor.
    writer.openBlock("public $L($L) {", symbol.getName(), constructorParams);
    // Each field is assigned from the parameter of the same name.
    for (Member member : members) {
      writer.write(String.format("this.%s = %s;", member.getName(), member.getName()));
    }
    writer.closeBlock("}");
    writer.write("");

    // The other three constructors forward a message, a cause, or both to the Exception
    // constructor, then assign every member the same way.
    writer.openBlock("public $L($LString s) {", symbol.getName(), constructorParamsStr);
    writer.write("super(s);");
    for (Member member : members) {
      writer.write(String.format("this.%s = %s;", member.getName(), member.getName()));
    }
    writer.closeBlock("}");
    writer.write("");

    writer.openBlock("public $L($LThrowable cause) {", symbol.getName(), constructorParamsStr);
    writer.write("super(cause);");
    for (Member member : members) {
      writer.write(String.format("this.%s = %s;", member.getName(), member.getName()));
    }
    writer.closeBlock("}");
    writer.write("");

    writer.openBlock("public $L($LString s, Throwable cause) {", symbol.getName(), constructorParamsStr);
    writer.write("super(s, cause);");
    for (Member member : members) {
      writer.write(String.format("this.%s = %s;", member.getName(), member.getName()));
    }
    writer.closeBlock("}");
    writer.write("");
  }

  private void generateClass() {
    // Same member collection as the exception path.
    List<Member> members = new ArrayList<>();
    for (MemberShape memberShape : shape.members()) {
      Member member = Member.create()
              .withName(symbolProvider.toMemberName(memberShape))
              .withType(symbolProvider.toSymbol(memberShape).toString())
              .isSensitive(memberShape.getMemberTrait(model, SensitiveTrait.class).isPresent())
              .isRequired(memberShape.isRequired());
      members.add(member);
    }
    // Inside the class the order is fields, getters, constructors, Builder, toString, hashCode,
    // equals.
    writer.openBlock("public final class $L {", "}", symbol.getName(), () -> {
      writeProperties(members);
      writeAccessors(members, true, false);
      writeConstructor(members);
      writeBuilder(members);
      writeToString(members);
      writeHashCode(members);
      writeEquals(members);
    });
    writer.write("");
  }

  private void writeConstructor(List<Member> members) {
    // Emits an empty public no-argument constructor, then a private one that copies each field
    // from a Builder; the generated build() relies on the private one.
    writer.openBlock("public $L() {", symbol.getName()).closeBlock("}").write("");
    // All assignments go out in one newline-joined write, e.g. this.id = builder.id; on one line
    // and this.name = builder.name; on the next.
    String memberSetters = members.stream()
            .map(member -> "this." + member.getName() + " = builder." + member.getName() + ";")
            .collect(Collectors.joining("\n"));
    writer.openBlock(String.format("private %s(Builder builder) {",
                    symbol.getName()))
            .write(memberSetters)
            .closeBlock("}").write("");
  }


  /**
   * Emits a static nested Builder with a private field and a chained setter per member, each
   * setter named after its member, plus build().
   */
  private void writeBuilder(List<Member> members) {
    writer.openBlock("public static final class Builder {"); // open Builder class
    for (Member member : members) {
      writer.write(String.format("private %s %s;", member.getType(), member.getName()));
    }
    writer.write("");

    for (Member member : members) {
      writer.openBlock(String.format("public Builder %s(%s %s) {", member.getName(), member.getType(), member.getName()));
      writer.write(String.format("this.%s = %s;", member.getName(), member.getName()));
      writer.write("return this;");
      writer.closeBlock("}");
      writer.write("");
    }

    // The local variable is the class name with its first letter lowered; for example, UserProfile
    // gives UserProfile userProfile = new UserProfile(this); return userProfile;
    writer.openBlock(String.format("public %s build() {", symbol.getName()))
            .write(String.format("%s %s = new %s(this);", symbol.getName(), camelCase(symbol.getName()), symbol.getName()))
            .write(String.format("return %s;", camelCase(symbol.getName())))
            .closeBlock("}");
    writer.closeBlock("}"); // close Builder class
  }


  /**
   * Each field is private and is followed by a blank line.
   */
  private void writeProperties(List<Member> members) {
    for (Member member : members) {
      writer.write(String.format("private %s %s;", member.getType(), member.getName()));
      writer.write("");
    }
  }

  /**
   * Getters are named get plus the capitalized member name, e.g. member userId of type String
   * gives public String getUserId(). Setters are written only when writeSetters is true; both
   * callers pass true and false.
   */
  private void writeAccessors(List<Member> members, boolean writeGetters, boolean writeSetters) {
    for (Member member : members) {
      if (writeGetters) {
        writer.openBlock(String.format("public %s get%s() {", member.getType(), StringUtils.capitalize(member.getName())))
                .write(String.format("return this.%s;", member.getName()))
                .closeBlock("}").write("");
      }
      if (writeSetters) {

        writer
                .openBlock(String.format("public void set%s(%s %s) {", StringUtils.capitalize(member.getName()), member.getType(), member.getName()))
                .write(String.format("this.%s = %s;", member.getName(), member.getName()))
                .closeBlock("}").write("");
      }
    }
  }

  /**
   * The returned expression starts with {Name(, adds 'member = ' and the value for each member,
   * and ends with }. Sensitive members show the literal SENSITIVE. For User with id 42 and a
   * sensitive pw, it yields {User('id = '42'pw = 'SENSITIVE}.
   */
  private void writeToString(List<Member> members) {
    // indent places the + continuation lines one level under the return line; dedent restores the
    // level before the block closes.
    writer.write("")
            .write("@Override")
            .openBlock("public String toString() {")
            .write(String.format("return \"{%s(\"", symbol.getName()))
            .indent();
    for (Member member : members) {
      writer.write(String.format("+ \"'%s = '\" + %s", member.getName(), member.isSensitive() ? "\"SENSITIVE\"" : member.getName()));
    }
    writer.write("+ \"}\";")
            .dedent()
            .closeBlock("}")
            .write("");
  }

  /**
   * Hashes all fields in member order, sensitive ones included; with no members, Objects.hash()
   * gives 1 for every instance.
   */
  private void writeHashCode(List<Member> members) {
    writer.write("@Override")
            .openBlock("public int hashCode() {")
            .write(String.format("return java.util.Objects.hash(%s);", members.stream().map(Member::getName).collect(Collectors.joining(", "))))
            .closeBlock("}");
  }

  /**
   * Compares every member in declaration order, sensitive ones included. With no members, any two
   * instances are equal.
   */
  private void writeEquals(List<Member> members) {
    // For members a and b this is java.util.Objects.equals(this.a, that.a) &&
    // java.util.Objects.equals(this.b, that.b).
    String comparisons = members.stream()
            .map(member -> String.format("java.util.Objects.equals(this.%s, that.%s)", member.getName(), member.getName()))
            .collect(Collectors.joining(" && "));
    // The generated check uses an instanceof pattern, so it needs Java 16 or later; a null
    // argument fails the check and returns false.
    writer.write("")
            .write("@Override")
            .openBlock("public boolean equals(Object other) {")
            .openBlock(String.format("if (!(other instanceof %s that)) {", symbol.getName()))
            .write("return false;")
            .closeBlock("}")
            .write(String.format("return %s;", members.isEmpty() ? "true" : comparisons))
            .closeBlock("}");
  }

  /**
   * Lowers only the first character: UserProfile gives userProfile and URL gives uRL. Null and
   * empty input come back unchanged.
   */
  public static String camelCase(String s) {
    if (s == null || s.isEmpty()) {
      return s;
    }
    return Character.toLowerCase(s.charAt(0)) + s.substring(1);
  }

  /**
   * Returns a $T placeholder, wrapped in single quotes when the member's target is in the
   * recursive set; expectShape throws if the target is not in the model.
   */
  private String getTargetFormat(MemberShape member) {
    Shape target = model.expectShape(member.getTarget());
    if (recursiveShapes.contains(target)) {
      // Recursive targets are quoted
      return "'$T'";
    }
    return "$T";
  }
}
