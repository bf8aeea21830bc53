package io.github.rentalia;

import io.github.rentalia.settings.PluginSettings;

import software.amazon.smithy.codegen.core.ImportContainer;
import software.amazon.smithy.codegen.core.Symbol;

/**
 * Import container given to each JavaWriter. It holds the plugin settings and the namespace the
 * writer was created for.
 */
public class ImportDeclarations implements ImportContainer {
  private final PluginSettings settings;
  private final String namespace;

  ImportDeclarations(PluginSettings settings, String namespace) {
    this.settings = settings;
    this.namespace = namespace;
  }

  @Override
  public void importSymbol(Symbol symbol, String alias) {

  }
}
