package app.targeting;

import java.util.Collection;
import java.util.function.Predicate;

public interface WaveGeometry extends Tag, WaveProvider {

  Collection getUnits();

  default Iterable getActiveUnits() {
    // The cast assumes getUnits holds BulletHandle elements. Any other element makes the predicate
    // throw ClassCastException when it is tested.
    return Lists.filter(getUnits(), (Predicate<BulletHandle>) Checkable::isActive);
  }

  /**
   * Returns an iterable of all active units with index {@code unitId}.
   */
  default Iterable unitsWith(int unitId) {
    return Lists.filter(getActiveUnits(), (Predicate<BulletHandle>) unit -> unit.getIndex() == unitId);
  }

  /**
   * Returns an iterable of all active units except those with index {@code unitId}.
   */
  default Iterable unitsExcept(int unitId) {
    return Lists.filter(getActiveUnits(), (Predicate<BulletHandle>) unit -> unit.getIndex() != unitId);
  }

  /**
   * Active units that could have hit robot {@code unitId}: same as {@link #unitsExcept(int)}.
   */
  default Iterable<BulletHandle> getBulletHandles(int unitId) {
    return unitsExcept(unitId);
  }

  /**
   * Active units fired by robot {@code unitId}: same as {@link #unitsWith(int)}.
   */
  default Iterable<BulletHandle> getHandles(int unitId) {
    return unitsWith(unitId);
  }

  /**
   * Returns the {@link WallOrigin WallOrigins} to score besides the waves.
   */
  Iterable getExtras();

  @Override
  Iterable getWaves();
}
