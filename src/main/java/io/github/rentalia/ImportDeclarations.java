package io.github.rentalia;

import io.github.rentalia.settings.PluginSettings;

import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import software.amazon.smithy.codegen.core.ImportContainer;
import software.amazon.smithy.codegen.core.Symbol;

/**
 * Import container given to each JavaWriter. It holds the plugin settings and the namespace the
 * writer was created for.
 */
public class ImportDeclarations implements ImportContainer {
  private final PluginSettings settings;
  private final String namespace;
  private final Set<String> imports = new TreeSet<>();

  ImportDeclarations(PluginSettings settings, String namespace) {
    this.settings = settings;
    this.namespace = namespace;
  }

  /**
   * Records the full name. A symbol with no namespace, or in the package of the file being written,
   * needs no import.
   */
  @Override
  public void importSymbol(Symbol symbol, String alias) {
    if (!symbol.getNamespace().isEmpty()
            && !symbol.getNamespace().equals(namespace)) {
      imports.add(symbol.getFullName());
    }
  }

  /**
   * One sorted import line per recorded name, or an empty string when there are none.
   */
  @Override
  public String toString() {
    return imports.stream().map(name -> "import " + name + ";\n").collect(Collectors.joining());
  }
}
