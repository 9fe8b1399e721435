// Stand-in for an obfuscated outside logger factory.
package unnamed;

public final class LoggerFactory {
    public static Logger getLogger(Class<?> type) {
        return new Logger(type.getSimpleName());
    }
}
