/*
 * Turns a service shape into a Java interface named by the service's symbol. Operations come from
 * a TopDownIndex over the model. Signature types are taken straight from shape ID names rather
 * than symbols, so no imports are recorded for them.
 */
package io.github.rentalia.generators;

import io.github.rentalia.JavaWriter;
import io.github.rentalia.settings.PluginSettings;
import io.github.rentalia.utils.StringUtils;

import java.util.Set;

import software.amazon.smithy.codegen.core.Symbol;
import software.amazon.smithy.codegen.core.SymbolProvider;
import software.amazon.smithy.model.Model;
import software.amazon.smithy.model.knowledge.TopDownIndex;
import software.amazon.smithy.model.shapes.OperationShape;
import software.amazon.smithy.model.shapes.ServiceShape;
import software.amazon.smithy.model.shapes.Shape;
import software.amazon.smithy.model.shapes.ShapeId;

/**
 * Emits one interface method per operation the service contains, each taking a single argument
 * named request. An operation without input takes no argument, and one without output returns
 * void.
 */
public final class ServiceGenerator implements Runnable {
  private final Model model;
  private final SymbolProvider symbolProvider;
  private final JavaWriter writer;
  private final ServiceShape shape;
  private final Set<Shape> recursiveShapes;
  private final Symbol symbol;

  public ServiceGenerator(
          Model model,
          PluginSettings settings,
          SymbolProvider symbolProvider,
          JavaWriter writer,
          ServiceShape shape,
          Set<Shape> recursiveShapes
  ) {
    this.model = model;
    this.symbolProvider = symbolProvider;
    this.writer = writer;
    this.shape = shape;
    this.recursiveShapes = recursiveShapes;
    // The symbol is resolved once, here, and supplies the interface name.
    this.symbol = symbolProvider.toSymbol(shape);
  }

  @Override
  public void run() {
    generateInterface();
  }

  private void generateInterface() {
    writer.openBlock("public interface $L {", "}", symbol.getName(), () -> {
      TopDownIndex index = TopDownIndex.of(model);
      Set<OperationShape> operations = index.getContainedOperations(shape);

      for (OperationShape operation : operations) {
        // Example: an operation with input GetUserInput and output GetUserOutput yields
        // GetUserOutput, then the operation name passed through StringUtils.toCamelCase, then
        // (GetUserInput request). The type names are bare shape names, not package-qualified.
        writer.write(
                "$L $L($L);",
                operation.getOutput().map(ShapeId::getName).orElse("void"),
                StringUtils.toCamelCase(operation.getId().getName()),
                operation.getInput().map(input -> input.getName() + " request").orElse("")
        );
      }
    });
  }
}
