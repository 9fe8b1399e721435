// Stand-in for an obfuscated outside logger: writes each line to standard output.
package unnamed;

public class Logger {
    private final String name;

    Logger(String name) {
        this.name = name;
    }

    public void log(String message) {
        System.out.println(name + ": " + message);
    }
}
