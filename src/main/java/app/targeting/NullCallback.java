package app.targeting;

/**
 * {@link Callback} that ignores released objects.
 */
final class NullCallback implements Callback {
    /**
     * Kept but not used.
     */
    private GunManager owner;

    NullCallback(final GunManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onRelease(final Object pooled) {
    }
}
