package app.targeting;

/**
 * An int set that also writes a line of ints as text: {@link #print} appends a value to the line,
 * {@link #end} closes it, and {@code toString()} returns it.
 */
public interface Printer extends IndexSet {

  /**
   * Appends to the open line; call end() before reading toString().
   */
  void print(int value);

  void end();
}
