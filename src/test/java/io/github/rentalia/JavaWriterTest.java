/*
 * Unit tests of JavaWriter's $T formatter and header, each writer built through JavaWriterFactory
 * from a file name and a package and checked by its toString text.
 */
package io.github.rentalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.rentalia.settings.PluginSettings;

import org.junit.jupiter.api.Test;

import software.amazon.smithy.codegen.core.Symbol;
import software.amazon.smithy.model.node.Node;

class JavaWriterTest {
  private static final PluginSettings SETTINGS = PluginSettings.from(
          Node.objectNode().withMember("service", "example.weather#Weather"));

  @Test
  void typeFormatterImportsSymbolsOfOtherPackagesOnce() {
    // The factory takes the file path and the writer's own package, here the same package as Sky
    // below.
    JavaWriter writer = new JavaWriter.JavaWriterFactory(SETTINGS)
            .apply("example/weather/Report.java", "example.weather");
    Symbol instant = Symbol.builder().namespace("java.time", ".").name("Instant").build();
    writer.write("private $T issued;", instant);
    // Writing the same symbol twice must add only one import line, which the indexOf and
    // lastIndexOf check confirms.
    writer.write("private $T updated;", instant);
    // A symbol of the writer's own package is printed by its simple name and not imported.
    writer.write("private $T sky;",
            Symbol.builder().namespace("example.weather", ".").name("Sky").build());

    String contents = writer.toString();
    assertTrue(contents.contains("package example.weather;\n\nimport java.time.Instant;\n\n"));
    assertEquals(contents.indexOf("import "), contents.lastIndexOf("import "));
    assertTrue(contents.contains("private Instant issued;\nprivate Instant updated;\n"
            + "private Sky sky;"));
  }

  @Test
  void writerDeclaresItsOwnPackageAndImportsTheServicePackage() {
    JavaWriter writer = new JavaWriter.JavaWriterFactory(SETTINGS)
            .apply("example/weather/extra/Note.java", "example.weather.extra");
    // From a subpackage, a type of the service package is in another package, so it is imported.
    writer.write("private $T sky;",
            Symbol.builder().namespace("example.weather", ".").name("Sky").build());

    assertTrue(writer.toString().contains(
            "package example.weather.extra;\n\nimport example.weather.Sky;\n"));
  }
}
