/*
 * Writes a Java enum for an enum shape. It emits one constant per member, named by the symbol
 * provider, with all constants joined by a comma and newline in a single write. getEnumValue
 * separately gives a member's string value.
 */
package io.github.rentalia.generators;

import io.github.rentalia.JavaWriter;

import java.util.Locale;
import java.util.stream.Collectors;

import software.amazon.smithy.codegen.core.Symbol;
import software.amazon.smithy.codegen.core.SymbolProvider;
import software.amazon.smithy.model.Model;
import software.amazon.smithy.model.shapes.EnumShape;
import software.amazon.smithy.model.shapes.MemberShape;
import software.amazon.smithy.model.traits.EnumValueTrait;

public class EnumGenerator implements Runnable {
  private final Model model;

  private final SymbolProvider symbolProvider;

  private final JavaWriter writer;

  private final EnumShape shape;

  public EnumGenerator(
          Model model,
          SymbolProvider symbolProvider,
          JavaWriter writer,
          EnumShape enumShape
  ) {
    this.model = model;
    this.symbolProvider = symbolProvider;
    this.writer = writer;
    this.shape = enumShape;
  }

  @Override
  public void run() {
    Symbol enumSymbol = symbolProvider.toSymbol(shape);
    writer.openBlock("public enum $L {", "}",
            enumSymbol.getName(), () -> {
      writer.write(
              "$L",
              shape.members().stream()
                      .map(symbolProvider::toMemberName)
                      .collect(Collectors.joining(",\n"))
      );
    });
  }

  /**
   * Uses the string value of the member's enum value trait. With none, it upper-cases the member
   * name under the English locale so the result does not vary with the default locale; for
   * example, member active gives ACTIVE.
   */
  public String getEnumValue(MemberShape member) {
    return member.getTrait(EnumValueTrait.class)
            .flatMap(EnumValueTrait::getStringValue)
            .orElseGet(() -> member.getMemberName().toUpperCase(Locale.ENGLISH));
  }
}
