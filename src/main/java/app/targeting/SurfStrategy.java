/*
 * Surfing policy that can also paint, adding no members of its own.
 */
package app.targeting;

public interface SurfStrategy extends SurfingPolicy, Paintable {

}
