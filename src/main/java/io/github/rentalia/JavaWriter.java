/*
 * Builds Java source text. Each writer starts with a header comment and a package line, and it
 * resolves $T arguments to simple names while recording their imports. On toString it splices the
 * sorted imports in after the package line. The nested factory creates a separate writer per
 * namespace for the delegator.
 */
package io.github.rentalia;

import io.github.rentalia.settings.PluginSettings;

import java.util.function.BiFunction;

import software.amazon.smithy.codegen.core.CodegenException;
import software.amazon.smithy.codegen.core.Symbol;
import software.amazon.smithy.codegen.core.SymbolReference;
import software.amazon.smithy.codegen.core.SymbolWriter;
import software.amazon.smithy.model.shapes.Shape;

public class JavaWriter extends SymbolWriter<JavaWriter, ImportDeclarations> {
  private final String packageName;

  public JavaWriter(PluginSettings settings, String packageName) {
    super(new ImportDeclarations(settings, packageName));
    this.packageName = packageName;

    trimBlankLines();
    trimTrailingSpaces();
    setIndentText("    ");
    putFormatter('T', new JavaSymbolFormatter());

    write("// This code was generated using RentaLia (https://codegen.example/java-generator), a Smithycode generator for Java. *** Do not modify. ***");
    write("");
    // toString later searches for this exact package line to insert imports after it, so the text
    // here must match packageLine there.
    write("package $L;", this.packageName);
    write("");
  }

  public static final class JavaWriterFactory implements Factory<JavaWriter> {
    private final PluginSettings settings;

    public JavaWriterFactory(PluginSettings settings) {
      this.settings = settings;
    }

    /**
     * The filename is ignored and the namespace becomes the package; each call gives a fresh
     * writer with its own import set.
     */
    @Override
    public JavaWriter apply(String filename, String namespace) {
      return new JavaWriter(settings, namespace);
    }
  }

  private final class JavaSymbolFormatter implements BiFunction<Object, String, String> {
    @Override
    public String apply(Object type, String indent) {
      if (type instanceof Symbol typeSymbol) {
        // Operation symbols yield their name without recording an import.
        if (!isOperationSymbol(typeSymbol)) {
          addUseImports(typeSymbol);
        }
        return typeSymbol.getName();
      }

      // A reference is imported under its alias and written as that alias.
      if (type instanceof SymbolReference reference) {
        addImport(reference.getSymbol(), reference.getAlias(), SymbolReference.ContextOption.USE);
        return reference.getAlias();
      }

      // Any other argument, including null, fails generation.
      throw new CodegenException("Invalid type provided to $T. Expected a Symbol, but found `"
              + type + "`");
    }
  }

  /**
   * Puts the recorded imports after the package line, followed by a blank line.
   */
  @Override
  public String toString() {
    String imports = getImportContainer().toString();
    String contents = super.toString();
    if (imports.isEmpty()) {
      return contents;
    }
    // Example: with package a.b and one import of x.Y, the output is the package line, a blank
    // line, import x.Y;, then the rest, which begins with the blank line written after the package
    // line.
    String packageLine = "package " + packageName + ";\n";
    int afterPackage = contents.indexOf(packageLine) + packageLine.length();
    return contents.substring(0, afterPackage) + "\n" + imports + contents.substring(afterPackage);
  }

  /**
   * False when the symbol has no shape property or its shape is not an operation.
   */
  private boolean isOperationSymbol(Symbol typeSymbol) {
    return typeSymbol.getProperty("shape", Shape.class)
            .map(Shape::isOperationShape)
            .orElse(false);
  }
}
