package app.targeting;

/**
 * Text form of the package's value objects, and message formatting.
 */
public final class Strings {
    private Strings() {
    }

    /**
     * Class name and the properties the object exposes through the package's interfaces, e.g.
     * "RobotSnapshot{index=2 time=31 energy=97.0 lateral=1.2 advance=8.0 position=(10.0, 20.0)}".
     */
    public static String describe(final Object o) {
        final StringBuilder b = new StringBuilder(o.getClass().getSimpleName()).append('{');
        // The checks are independent, so an object implementing several interfaces gets each part,
        // always in this order.
        if (o instanceof Indexed)
            b.append("index=").append(((Indexed) o).getIndex()).append(' ');
        if (o instanceof Timed)
            b.append("time=").append(((Timed) o).getTime()).append(' ');
        if (o instanceof EnemyInfo)
            b.append("energy=").append(((EnemyInfo) o).getEnergy()).append(' ');
        if (o instanceof Kinematic)
            b.append("lateral=").append(((Kinematic) o).getLateral())
                    .append(" advance=").append(((Kinematic) o).getAdvance()).append(' ');
        if (o instanceof Positioned)
            b.append("position=(").append(((Positioned) o).getPosition().getX()).append(", ")
                    .append(((Positioned) o).getPosition().getY()).append(") ");
        // Drops the space every part leaves behind. With no parts the last character is '{', which
        // gives "Name{}".
        if (b.charAt(b.length() - 1) == ' ')
            b.setLength(b.length() - 1);
        return b.append('}').toString();
    }

    /**
     * Replaces each "{}" by the next argument; extra "{}" stay as they are.
     */
    public static String format(final String format, final Object... args) {
        // The capacity is only a hint: the format length plus 16 characters per argument.
        final StringBuilder out = new StringBuilder(format.length() + 16 * args.length);
        int from = 0;
        int next = 0;
        int at;
        // The loop stops when the arguments run out or no "{}" is left. Surplus arguments are
        // dropped: format("a{}b{}", 1) gives "a1b{}" and format("{}", 1, 2) gives "1".
        while (next < args.length && (at = format.indexOf("{}", from)) >= 0) {
            // A null argument is appended as "null" by StringBuilder.append(Object).
            out.append(format, from, at).append(args[next++]);
            from = at + 2;
        }
        return out.append(format, from, format.length()).toString();
    }
}
