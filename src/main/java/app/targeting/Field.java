package app.targeting;

/**
 * The battlefield of the battle state.
 */
public interface Field extends BattleField {
}
