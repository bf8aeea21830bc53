/*
 * Wires a Smithy build run into directed code generation: execute reads the plugin settings, then
 * hands them, the model, the output manifest and the target service to a CodegenDirector and runs
 * it. Every director setting is supplied before run(), which performs the generation.
 */
package io.github.rentalia;

import io.github.rentalia.settings.PluginSettings;

import software.amazon.smithy.build.PluginContext;
import software.amazon.smithy.build.SmithyBuildPlugin;
import software.amazon.smithy.codegen.core.directed.CodegenDirector;

public final class JavaClientCodegenPlugin implements SmithyBuildPlugin {
  private static final String PLUGIN_NAME = "java-client-codegen";

  @Override
  public String getName() {
    return PLUGIN_NAME;
  }

  @Override
  public void execute(PluginContext context) {
    CodegenDirector<JavaWriter, JavaIntegration, GenerationContext, PluginSettings> runner =
            new CodegenDirector<>();
    // The service shape to generate comes from these plugin settings, not from the model itself.
    PluginSettings settings = PluginSettings.from(context.getSettings());
    runner.settings(settings);
    runner.directedCodegen(new JavaDirectedCodegen());
    runner.fileManifest(context.getFileManifest());
    runner.service(settings.getService());
    runner.model(context.getModel());
    runner.integrationClass(JavaIntegration.class);
    runner.performDefaultCodegenTransforms();
    runner.run();
  }
}
