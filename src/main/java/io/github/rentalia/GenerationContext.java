package io.github.rentalia;

import io.github.rentalia.settings.PluginSettings;

import java.util.List;

import software.amazon.smithy.build.FileManifest;
import software.amazon.smithy.codegen.core.CodegenContext;
import software.amazon.smithy.codegen.core.SymbolProvider;
import software.amazon.smithy.codegen.core.WriterDelegator;
import software.amazon.smithy.model.Model;

/**
 * Everything a directive and an integration needs, created once per run by JavaDirectedCodegen.
 */
public record GenerationContext(
        Model model,
        PluginSettings settings,
        SymbolProvider symbolProvider,
        FileManifest fileManifest,
        WriterDelegator<JavaWriter> writerDelegator,
        List<JavaIntegration> integrations
) implements CodegenContext<PluginSettings, JavaWriter, JavaIntegration> {
}
