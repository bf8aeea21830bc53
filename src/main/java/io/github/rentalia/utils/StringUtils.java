package io.github.rentalia.utils;

/**
 * String helpers for generated Java names.
 */
public final class StringUtils {
  private StringUtils() {
  }

  /**
   * Lower-cases the first character of a Smithy shape name. For example, GetForecast gives
   * getForecast.
   */
  public static String toCamelCase(String name) {
    return software.amazon.smithy.utils.StringUtils.uncapitalize(name);
  }
}
