/*
 * Supplies Smithy's writer delegation with JavaWriter instances: each writer is built by a
 * JavaWriterFactory that holds the plugin settings, while the symbol provider decides which file
 * and package a shape goes to.
 */
package io.github.rentalia;

import io.github.rentalia.settings.PluginSettings;

import software.amazon.smithy.build.FileManifest;
import software.amazon.smithy.codegen.core.SymbolProvider;
import software.amazon.smithy.codegen.core.WriterDelegator;

final class JavaDelegator extends WriterDelegator<JavaWriter> {

  JavaDelegator(FileManifest fileManifest, SymbolProvider symbolProvider, PluginSettings settings) {
    super(fileManifest, symbolProvider, new JavaWriter.JavaWriterFactory(settings));
  }
}
