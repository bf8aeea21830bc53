package io.github.rentalia;

import io.github.rentalia.settings.PluginSettings;

import software.amazon.smithy.codegen.core.Symbol;
import software.amazon.smithy.codegen.core.SymbolProvider;
import software.amazon.smithy.model.Model;
import software.amazon.smithy.model.shapes.ListShape;
import software.amazon.smithy.model.shapes.MapShape;
import software.amazon.smithy.model.shapes.MemberShape;
import software.amazon.smithy.model.shapes.Shape;

/**
 * Gives each shape its Java type. A generated shape is named by its shape name in the package of
 * the service namespace, and is defined in its own file there. A member takes its target's symbol,
 * and every other shape prints as a JDK type.
 */
final class JavaSymbolProvider implements SymbolProvider {
  private final Model model;
  private final String namespace;
  private final String directory;

  JavaSymbolProvider(Model model, PluginSettings settings) {
    this.model = model;
    this.namespace = settings.getService().getNamespace();
    this.directory = namespace.replace('.', '/');
  }

  /**
   * Enum and intEnum shapes are matched on their own type, so they never end as String or
   * Integer. Collection types carry their full text as the name, so toString and $T both print it.
   */
  @Override
  public Symbol toSymbol(Shape shape) {
    return switch (shape.getType()) {
      case MEMBER -> toSymbol(model.expectShape(((MemberShape) shape).getTarget()));
      case STRUCTURE, UNION, ENUM, INT_ENUM, SERVICE, RESOURCE, OPERATION -> Symbol.builder()
              .namespace(namespace, ".")
              .name(shape.getId().getName())
              .definitionFile(directory + "/" + shape.getId().getName() + ".java")
              .putProperty("shape", shape)
              .build();
      case BLOB -> javaType("", "byte[]");
      case BOOLEAN -> javaType("", "Boolean");
      case STRING -> javaType("", "String");
      case BYTE -> javaType("", "Byte");
      case SHORT -> javaType("", "Short");
      case INTEGER -> javaType("", "Integer");
      case LONG -> javaType("", "Long");
      case FLOAT -> javaType("", "Float");
      case DOUBLE -> javaType("", "Double");
      case BIG_INTEGER -> javaType("java.math", "BigInteger");
      case BIG_DECIMAL -> javaType("java.math", "BigDecimal");
      case TIMESTAMP -> javaType("java.time", "Instant");
      case LIST, SET -> javaType("", "java.util.List<" + toSymbol(((ListShape) shape).getMember())
              + ">");
      case MAP -> javaType("", "java.util.Map<" + toSymbol(((MapShape) shape).getKey()) + ", "
              + toSymbol(((MapShape) shape).getValue()) + ">");
      case DOCUMENT -> javaType("", "Object");
    };
  }

  private static Symbol javaType(String namespace, String name) {
    return Symbol.builder().namespace(namespace, ".").name(name).build();
  }
}
