/*
 * Mutable holder for one structure member's generated name, its type text, and its required and
 * sensitive flags, filled through chained setters that return the same instance.
 */
package io.github.rentalia.generators;

public final class Member {
  private String name;
  private String type;
  private boolean isRequired;
  private boolean isSensitive;

  private Member() {
  }

  /**
   * This is the only way to get an instance; fields start as null and false until set.
   */
  public static Member create() {
    return new Member();
  }

  public Member withName(String name) {
    this.name = name;
    return this;
  }

  public Member withType(String type) {
    this.type = type;
    return this;
  }

  public Member isRequired(boolean isRequired) {
    this.isRequired = isRequired;
    return this;
  }

  public Member isSensitive(boolean isSensitive) {
    this.isSensitive = isSensitive;
    return this;
  }

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }

  public boolean isRequired() {
    return isRequired;
  }

  public boolean isSensitive() {
    return isSensitive;
  }

  /**
   * Example output: Member{name='id', type='String', isRequired=true, isSensitive=false}.
   */
  @Override
  public String toString() {
    return "Member{" +
            "name='" + name + '\'' +
            ", type='" + type + '\'' +
            ", isRequired=" + isRequired +
            ", isSensitive=" + isSensitive +
            '}';
  }
}
