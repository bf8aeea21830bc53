/*
 * Tests the whole plugin end to end. Each test runs JavaClientCodegenPlugin on a Smithy model into
 * an in-memory MockManifest and checks the text of the generated files; one test instead writes
 * them to disk, compiles them with the JDK compiler and loads a class reflectively. Most tests use
 * the example weather model with service example.weather#Weather, one builds a tiny inline model,
 * and one feeds bad settings to check that generation fails.
 */
package io.github.rentalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import software.amazon.smithy.build.MockManifest;
import software.amazon.smithy.build.PluginContext;
import software.amazon.smithy.model.Model;
import software.amazon.smithy.model.node.ExpectationNotMetException;
import software.amazon.smithy.model.node.Node;
import software.amazon.smithy.model.node.ObjectNode;

/**
 * Runs the plugin as smithy-build does, on the README's example model.
 */
class JavaClientCodegenPluginTest {
  /**
   * The path is resolved against the working directory, so the tests must run from the project
   * root; unwrap throws if the model fails to validate.
   */
  private static final Model MODEL = Model.assembler()
          .addImport(Paths.get("example/model/weather.smithy"))
          .assemble()
          .unwrap();

  private static MockManifest generate(ObjectNode settings) {
    return generate(MODEL, settings);
  }

  /**
   * Each call gets a fresh MockManifest, so files from one run never show up in another.
   */
  private static MockManifest generate(Model model, ObjectNode settings) {
    MockManifest manifest = new MockManifest();
    new JavaClientCodegenPlugin().execute(PluginContext.builder()
            .model(model)
            .fileManifest(manifest)
            .settings(settings)
            .build());
    return manifest;
  }

  private static String generated(String shapeName) {
    // The file path mirrors the namespace example.weather with dots turned into slashes;
    // expectFileString fails the test when no file of that name was written.
    return generate(Node.objectNode().withMember("service", "example.weather#Weather"))
            .expectFileString("example/weather/" + shapeName + ".java");
  }

  @Test
  void structureGetsAccessorsAndBuilder() {
    String forecast = generated("Forecast");
    assertTrue(forecast.contains("package example.weather;"));
    assertTrue(forecast.contains("public final class Forecast {"));
    // A list of floats prints as the full java.util.List<Float> text rather than as an imported
    // type.
    assertTrue(forecast.contains("public java.util.List<Float> getHighs() {"));
    assertTrue(forecast.contains(
            "public Builder windForce(example.weather.Beaufort windForce) {"));
    assertTrue(forecast.contains("public Forecast build() {"));
  }

  @Test
  void errorGetsExceptionSubclass() {
    String error = generated("CityNotFound");
    assertTrue(error.contains("public final class CityNotFound extends Exception {"));
    // The error's constructor takes the message first, then its members city and s, then the
    // cause.
    assertTrue(error.contains(
            "public CityNotFound(String message, String city, String s, Throwable cause) {"));
    assertFalse(error.contains("class Builder"));
  }

  @Test
  void enumGetsJavaEnum() {
    // The exact text is checked, including four-space indentation and no comma after the last
    // constant.
    assertTrue(generated("Sky").contains(
            "public enum Sky {\n    CLEAR,\n    CLOUDY,\n    RAIN\n}"));
  }

  @Test
  void intEnumGetsIntConstants() {
    String beaufort = generated("Beaufort");
    assertTrue(beaufort.contains("public class Beaufort {"));
    assertTrue(beaufort.contains("public static final int GALE = 8;"));
  }

  @Test
  void unionGetsSealedInterfaceOfRecords() {
    String outlook = generated("Outlook");
    // Each union member becomes a nested record permitted by the sealed interface; None has no
    // components.
    assertTrue(outlook.contains(
            "public sealed interface Outlook permits Outlook.Report, Outlook.Note, Outlook.None {"));
    assertTrue(outlook.contains("final record Report(Forecast forecast) implements Outlook {"));
    assertTrue(outlook.contains("final record None() implements Outlook {"));
  }

  @Test
  void serviceGetsMethodPerOperationIncludingResourceOnes() {
    String service = generated("Weather");
    assertTrue(service.contains("public interface Weather {"));
    assertTrue(service.contains("Forecast getForecast(GetForecastInput request);"));
    assertTrue(service.contains("GetCityOutput getCity(GetCityInput request);"));

    Model ping = Model.assembler()
            .addUnparsedModel("ping.smithy", "$version: \"2\"\nnamespace example.ping\n"
                    + "service Pinger { operations: [Ping] }\noperation Ping {}\n")
            .assemble()
            .unwrap();
    // An operation with no input or output gives a method with no parameter and a void result,
    // named with its first letter lower-cased.
    assertTrue(generate(ping, Node.objectNode().withMember("service", "example.ping#Pinger"))
            .expectFileString("example/ping/Pinger.java").contains("void ping();"));
  }

  @Test
  void settingsMistakesStopGeneration() {
    ExpectationNotMetException missing = assertThrows(ExpectationNotMetException.class,
            () -> generate(Node.objectNode()));
    assertTrue(missing.getMessage().contains("service"));
    // A well-formed shape id that names no shape in the model also stops generation, with the id
    // in the message.
    ExpectationNotMetException unknown = assertThrows(ExpectationNotMetException.class,
            () -> generate(Node.objectNode().withMember("service", "example.weather#Nope")));
    assertTrue(unknown.getMessage().contains("example.weather#Nope"));
  }

  /**
   * Compiles every generated file first, then loads one structure from them.
   */
  @Test
  void structuresCompareByValueAndHideSensitiveMembers(@TempDir Path dir) throws Exception {
    compileGenerated(dir);
    // The loader reads classes from the same directory javac wrote to; try-with-resources closes
    // it after the checks.
    try (URLClassLoader loader = new URLClassLoader(new URL[] {dir.toUri().toURL()})) {
      Class<?> builder = loader.loadClass("example.weather.GetForecastInput$Builder");
      Object input = buildInput(builder, "Oslo", "secret");
      assertEquals(input, buildInput(builder, "Oslo", "secret"));
      // Changing only apiKey breaks equality, so apiKey takes part in equals even though toString
      // hides it.
      assertNotEquals(input, buildInput(builder, "Oslo", "other"));
      assertTrue(input.toString().contains("SENSITIVE"));
      assertFalse(input.toString().contains("secret"));
    }
  }

  /**
   * Sets both members through the builder's String setters, ignoring their return values, and
   * returns the built object.
   */
  private static Object buildInput(Class<?> builderClass, String city, String apiKey)
          throws ReflectiveOperationException {
    Object builder = builderClass.getConstructor().newInstance();
    builderClass.getMethod("city", String.class).invoke(builder, city);
    builderClass.getMethod("apiKey", String.class).invoke(builder, apiKey);
    return builderClass.getMethod("build").invoke(builder);
  }

  /**
   * Writes the example's generated files under dir and compiles them into it.
   */
  private static void compileGenerated(Path dir) throws Exception {
    MockManifest manifest = generate(
            Node.objectNode().withMember("service", "example.weather#Weather"));
    List<String> args = new ArrayList<>(List.of("-d", dir.toString()));
    for (Path file : manifest.getFiles()) {
      // Relativizing against the manifest's base directory keeps the package folders, so
      // example/weather/Forecast.java lands at dir/example/weather/Forecast.java.
      Path source = dir.resolve(manifest.getBaseDir().relativize(file));
      Files.createDirectories(source.getParent());
      Files.writeString(source, manifest.expectFileString(file));
      args.add(source.toString());
    }
    // javac returns 0 only on success; the null arguments use the standard streams, and
    // getSystemJavaCompiler needs the tests to run on a JDK.
    assertEquals(0, ToolProvider.getSystemJavaCompiler()
            .run(null, null, null, args.toArray(new String[0])));
  }
}
