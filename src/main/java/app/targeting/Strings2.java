package app.targeting;

/**
 * Message formatting.
 */
public final class Strings2 {
    private Strings2() {
    }

    /**
     * Replaces each "{}" by the next argument; extra "{}" stay as they are.
     */
    public static String format(final String format, final Object... args) {
        final StringBuilder out = new StringBuilder(format.length() + 16 * args.length);
        int from = 0;
        int next = 0;
        int at;
        while (next < args.length && (at = format.indexOf("{}", from)) >= 0) {
            out.append(format, from, at).append(args[next++]);
            from = at + 2;
        }
        return out.append(format, from, format.length()).toString();
    }
}
