/*
 * Marker type adding no members to Checkable; its activity test and bullet attributes come from
 * there.
 */
package app.targeting;

public interface BulletHandle extends Checkable {}
