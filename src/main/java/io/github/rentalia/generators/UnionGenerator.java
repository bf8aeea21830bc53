/*
 * Writes a union shape as a sealed interface with one nested record per member, each implementing
 * the interface. The permits list and the record names are both built from the symbol provider's
 * member names, so the two stay in step. Record components come from the target shape's ID name
 * rather than its symbol, so no import is recorded for them.
 */
package io.github.rentalia.generators;

import io.github.rentalia.JavaWriter;
import io.github.rentalia.settings.PluginSettings;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import software.amazon.smithy.codegen.core.Symbol;
import software.amazon.smithy.codegen.core.SymbolProvider;
import software.amazon.smithy.model.Model;
import software.amazon.smithy.model.shapes.MemberShape;
import software.amazon.smithy.model.shapes.Shape;
import software.amazon.smithy.model.shapes.UnionShape;
import software.amazon.smithy.utils.StringUtils;

public final class UnionGenerator implements Runnable {
  private final Model model;
  private final SymbolProvider symbolProvider;
  private final JavaWriter writer;
  private final UnionShape shape;
  private final Set<Shape> recursiveShapes;
  private final Symbol symbol;

  public UnionGenerator(
          Model model,
          PluginSettings settings,
          SymbolProvider symbolProvider,
          JavaWriter writer,
          UnionShape shape,
          Set<Shape> recursiveShapes
  ) {
    this.model = model;
    this.symbolProvider = symbolProvider;
    this.writer = writer;
    this.shape = shape;
    this.recursiveShapes = recursiveShapes;
    this.symbol = symbolProvider.toSymbol(shape);
  }

  @Override
  public void run() {
    List<String> allowedClasses = getAllowedClasses(shape);
    // Each permitted name is the union's name joined to a capitalized member name, matching the
    // records written below.
    String permits = String.join(", ", allowedClasses);
    // Records declared inside the interface are nested members of it, so each permitted name is
    // qualified by the interface name.
    writer.openBlock("public sealed interface $L permits $L {", "}",
            symbol.getName(), permits, () -> {
              for (MemberShape member : shape.members()) {
                generateInnerClass(member, symbol);
              }
            });
  }

  /**
   * Example: union Payment with member card targeting CardDetails gives final record
   * Card(CardDetails cardDetails) implements Payment {}. A member targeting Unit gives a record
   * with no components, and every record body is left empty.
   */
  private void generateInnerClass(MemberShape member, Symbol union) {
    String className = StringUtils.capitalize(symbolProvider.toMemberName(member));
    String memberType = member.getTarget().getName();
    String memberName = memberType.substring(0, 1).toLowerCase() + memberType.substring(1);
    writer.openBlock(
            "final record $L($L) implements $L {",
            className,
            !memberType.equals("Unit") ? memberType + " " + memberName : "",
            union.getName()
    )
            .closeBlock("}").write("");
  }

  /**
   * Names keep member declaration order, which sets the order of the permits list.
   */
  private List<String> getAllowedClasses(UnionShape shape) {
    return shape.members().stream()
            .map(memberShape -> symbol.getName() + "." + StringUtils.capitalize(symbolProvider.toMemberName(memberShape)))
            .collect(Collectors.toList());
  }
}
