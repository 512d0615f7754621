package app.targeting;

import java.util.function.IntBinaryOperator;

/**
 * An {@link IntBinaryOperator} whose {@link #applyAsInt} ignores its arguments and returns
 * {@link #getValue()}.
 */
public interface IntReducer extends IntBinaryOperator {
  int getValue();

  @Override
  default int applyAsInt(int left, int right) {
    // Used as a reduce operator, this yields getValue regardless of the inputs.
    return getValue();
  }
}
