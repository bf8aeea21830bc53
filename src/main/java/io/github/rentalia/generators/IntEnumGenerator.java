/*
 * Writes an intEnum shape as a class of public static int constants, one per member in declaration
 * order. The class name comes from the directive's symbol, and the delegator supplies the writer
 * for the shape's file.
 */
package io.github.rentalia.generators;

import io.github.rentalia.GenerationContext;
import io.github.rentalia.JavaWriter;
import io.github.rentalia.settings.PluginSettings;

import software.amazon.smithy.codegen.core.Symbol;
import software.amazon.smithy.codegen.core.directed.GenerateIntEnumDirective;
import software.amazon.smithy.model.shapes.MemberShape;
import software.amazon.smithy.model.traits.EnumValueTrait;

public final class IntEnumGenerator implements Runnable {
  private final GenerateIntEnumDirective<GenerationContext, PluginSettings> directive;

  public IntEnumGenerator(GenerateIntEnumDirective<GenerationContext, PluginSettings> directive) {
    this.directive = directive;
  }

  @Override
  public void run() {
    Symbol enumSymbol = directive.symbol();

    directive.context().writerDelegator().useShapeWriter(directive.shape(), writer -> {
      writer.openBlock("public class $L {", enumSymbol.getName());

      for (MemberShape member : directive.shape().members()) {
        // Each member must carry an integer enum value, or expectTrait or expectIntValue throws.
        // For example, member ONE with value 1 gives public static final int ONE = 1; followed by
        // a blank line.
        writer
                .write("public static final int $L = $L;",
                        directive.symbolProvider().toMemberName(member),
                        member.expectTrait(EnumValueTrait.class).expectIntValue())
                .write("");
      }

      writer.closeBlock("}");
    });
  }
}
