/*
 * Marker type with no members of its own, inheriting isActive and the bullet attribute defaults
 * through Checkable.
 */
package app.targeting;

public interface BulletRecord extends Checkable {}
