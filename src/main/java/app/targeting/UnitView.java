/*
 * Marker subtype of BulletOrigin declaring no members, so all its attributes and defaults come
 * from BulletOrigin.
 */
package app.targeting;

public interface UnitView extends BulletOrigin {}
