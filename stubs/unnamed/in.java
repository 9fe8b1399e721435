// Stand-in for an obfuscated outside class: the factory of im loggers.
package unnamed;

public final class in {
    public static im a(Class<?> type) {
        return new im(type.getName());
    }
}
