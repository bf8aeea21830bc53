/*
 * Fixes Smithy's integration type parameters to this generator's settings, JavaWriter and
 * generation context.
 */
package io.github.rentalia;

import io.github.rentalia.settings.PluginSettings;

import software.amazon.smithy.codegen.core.SmithyIntegration;

public interface JavaIntegration
        extends SmithyIntegration<PluginSettings, JavaWriter, GenerationContext> {
}
