/*
 * Writes each message to standard output after its level tag; info and warn fill the format
 * through Strings.format.
 */
package app.targeting;

/**
 * Prints {}-formatted lines to the robot's console.
 */
public final class Logger {
    public void info(final String format, final Object... args) {
        System.out.println("INFO " + Strings.format(format, args));
    }

    public void warn(final String format, final Object... args) {
        System.out.println("WARN " + Strings.format(format, args));
    }

    public void error(final Throwable error) {
        System.out.println("ERROR " + error);
        // The stack trace follows the ERROR line on that same stream.
        error.printStackTrace(System.out);
    }
}
