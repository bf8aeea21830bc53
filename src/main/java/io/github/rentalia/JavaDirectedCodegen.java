/*
 * Connects Smithy's CodegenDirector to this plugin's generators. The director first asks for a
 * symbol provider, then builds one GenerationContext from it, and then calls one generate method
 * per shape. Each method hands the shape to the context's writer delegator, which opens the writer
 * for the file the symbol provider chose, and runs the matching generator into it. Structures and
 * errors share one path, and the structure, union and service generators also receive the model's
 * recursive shapes.
 */
package io.github.rentalia;

import io.github.rentalia.generators.EnumGenerator;
import io.github.rentalia.generators.IntEnumGenerator;
import io.github.rentalia.generators.ServiceGenerator;
import io.github.rentalia.generators.StructureGenerator;
import io.github.rentalia.generators.UnionGenerator;
import io.github.rentalia.settings.PluginSettings;

import java.util.Set;

import software.amazon.smithy.codegen.core.SymbolProvider;
import software.amazon.smithy.codegen.core.TopologicalIndex;
import software.amazon.smithy.codegen.core.directed.CreateContextDirective;
import software.amazon.smithy.codegen.core.directed.CreateSymbolProviderDirective;
import software.amazon.smithy.codegen.core.directed.DirectedCodegen;
import software.amazon.smithy.codegen.core.directed.GenerateEnumDirective;
import software.amazon.smithy.codegen.core.directed.GenerateErrorDirective;
import software.amazon.smithy.codegen.core.directed.GenerateIntEnumDirective;
import software.amazon.smithy.codegen.core.directed.GenerateServiceDirective;
import software.amazon.smithy.codegen.core.directed.GenerateStructureDirective;
import software.amazon.smithy.codegen.core.directed.GenerateUnionDirective;
import software.amazon.smithy.model.Model;
import software.amazon.smithy.model.shapes.Shape;
import software.amazon.smithy.model.shapes.StructureShape;

/**
 * Runs a generator on each shape that CodegenDirector hands over, writing through the context's
 * writer delegator into the file the symbol provider chose for that shape.
 */
final class JavaDirectedCodegen
        implements DirectedCodegen<GenerationContext, PluginSettings, JavaIntegration> {

  @Override
  public SymbolProvider createSymbolProvider(
          CreateSymbolProviderDirective<PluginSettings> directive) {
    // Each generated shape takes its namespace and file path from the configured service's
    // namespace, so all generated files land in one package directory.
    return new JavaSymbolProvider(directive.model(), directive.settings());
  }

  @Override
  public GenerationContext createContext(
          CreateContextDirective<PluginSettings, JavaIntegration> directive) {
    // The delegator gets the same manifest and symbol provider as the context, so the files it
    // opens are the ones the symbol provider names; it is built once here and reused by each
    // generate method.
    return new GenerationContext(directive.model(), directive.settings(),
            directive.symbolProvider(), directive.fileManifest(),
            new JavaDelegator(directive.fileManifest(), directive.symbolProvider(),
                    directive.settings()),
            directive.integrations());
  }

  @Override
  public void generateService(
          GenerateServiceDirective<GenerationContext, PluginSettings> directive) {
    // useShapeWriter resolves the shape's symbol, opens or reuses the writer for its definition
    // file and passes it to the lambda; for service Weather in namespace example.weather that file
    // is example/weather/Weather.java.
    directive.context().writerDelegator().useShapeWriter(directive.shape(), writer ->
            new ServiceGenerator(directive.model(), directive.settings(),
                    directive.symbolProvider(), writer, directive.shape(),
                    recursiveShapes(directive.model())).run());
  }

  @Override
  public void generateStructure(
          GenerateStructureDirective<GenerationContext, PluginSettings> directive) {
    writeStructure(directive.context(), directive.shape());
  }

  /**
   * StructureGenerator writes the Exception subclass itself when the shape has the error trait.
   */
  @Override
  public void generateError(GenerateErrorDirective<GenerationContext, PluginSettings> directive) {
    writeStructure(directive.context(), directive.shape());
  }

  @Override
  public void generateUnion(GenerateUnionDirective<GenerationContext, PluginSettings> directive) {
    directive.context().writerDelegator().useShapeWriter(directive.shape(), writer ->
            new UnionGenerator(directive.model(), directive.settings(), directive.symbolProvider(),
                    writer, directive.shape(), recursiveShapes(directive.model())).run());
  }

  @Override
  public void generateEnumShape(
          GenerateEnumDirective<GenerationContext, PluginSettings> directive) {
    // expectEnumShape gives the shape as an EnumShape; unlike the other generators here, the enum
    // generator takes neither settings nor the recursive shapes.
    directive.context().writerDelegator().useShapeWriter(directive.shape(), writer ->
            new EnumGenerator(directive.model(), directive.symbolProvider(), writer,
                    directive.expectEnumShape()).run());
  }

  /**
   * IntEnumGenerator opens its own writer.
   */
  @Override
  public void generateIntEnumShape(
          GenerateIntEnumDirective<GenerationContext, PluginSettings> directive) {
    new IntEnumGenerator(directive).run();
  }

  private static void writeStructure(GenerationContext context, StructureShape shape) {
    // Shared by generateStructure and generateError, so both kinds of structure reach
    // StructureGenerator through the same writer lookup.
    context.writerDelegator().useShapeWriter(shape, writer ->
            new StructureGenerator(context.model(), context.settings(), context.symbolProvider(),
                    writer, shape, recursiveShapes(context.model())).run());
  }

  private static Set<Shape> recursiveShapes(Model model) {
    // Recomputed from the model on each call; the set holds the shapes that take part in a
    // reference cycle.
    return TopologicalIndex.of(model).getRecursiveShapes();
  }
}
