package io.github.rentalia.settings;

import software.amazon.smithy.model.node.ObjectNode;
import software.amazon.smithy.model.shapes.ShapeId;

/**
 * Settings of the plugin, read from its entry in smithy-build.json. Only the service to generate is
 * read.
 */
public final class PluginSettings {
  private static final String SERVICE = "service";

  private final ShapeId service;

  private PluginSettings(ShapeId service) {
    this.service = service;
  }

  /**
   * Fails with the node's own error when `service` is missing or not a shape id.
   */
  public static PluginSettings from(ObjectNode config) {
    return new PluginSettings(config.expectStringMember(SERVICE).expectShapeId());
  }

  public ShapeId getService() {
    return service;
  }
}
