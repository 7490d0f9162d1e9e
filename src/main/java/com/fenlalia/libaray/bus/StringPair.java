package com.fenlalia.libaray.bus;

/**
 * A tuple of two {@link String} objects.
 */
public class StringPair {

  /** First position. */
  public String first;

  /** Second position. */
  public String second;

  /** Basic constructor. */
  public StringPair(String first, String second) {
    // Neither value is checked for null, and both stay publicly mutable.
    this.first = first;
    this.second = second;
  }
}
