/*
 * Marker subtype of BulletOrigin declaring no members, so every attribute and default comes from
 * BulletOrigin.
 */
package app.targeting;

public interface Node extends BulletOrigin {}
