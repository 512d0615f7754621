package app.targeting;

/**
 * The robot's one logger, under two names.
 */
public final class Log {
    public static final Logger logger = new Logger();
    /**
     * The same object as logger, so both names write to one console.
     */
    public static final Logger instance = logger;

    private Log() {
    }
}
