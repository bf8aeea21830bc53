package io.github.rentalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.rentalia.settings.PluginSettings;

import org.junit.jupiter.api.Test;

import software.amazon.smithy.codegen.core.Symbol;
import software.amazon.smithy.model.node.Node;

class JavaWriterTest {
  @Test
  void typeFormatterImportsSymbolsOfOtherPackagesOnce() {
    PluginSettings settings = PluginSettings.from(
            Node.objectNode().withMember("service", "example.weather#Weather"));
    JavaWriter writer = new JavaWriter.JavaWriterFactory(settings)
            .apply("example/weather/Report.java", "example.weather");
    Symbol instant = Symbol.builder().namespace("java.time", ".").name("Instant").build();
    writer.write("private $T issued;", instant);
    writer.write("private $T updated;", instant);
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
    PluginSettings settings = PluginSettings.from(
            Node.objectNode().withMember("service", "example.weather#Weather"));
    JavaWriter writer = new JavaWriter.JavaWriterFactory(settings)
            .apply("example/weather/extra/Note.java", "example.weather.extra");
    writer.write("private $T sky;",
            Symbol.builder().namespace("example.weather", ".").name("Sky").build());

    assertTrue(writer.toString().contains(
            "package example.weather.extra;\n\nimport example.weather.Sky;\n"));
  }
}
