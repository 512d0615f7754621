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

  @Override
  Iterable getWaves();
}
