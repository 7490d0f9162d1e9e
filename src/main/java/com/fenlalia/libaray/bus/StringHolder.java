package com.fenlalia.libaray.bus;

/**
 * Holds a {@link String} value.
 */
public class StringHolder {

  /** The value itself. */
  public String value;

  /** Basic constructor */
  public StringHolder(String value) {
    // No null check; the value may be null and can be replaced later.
    this.value = value;
  }
}
