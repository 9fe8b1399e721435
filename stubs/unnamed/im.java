// Stand-in for an obfuscated outside class: a logger that in.a hands out.
package unnamed;

public class im {
    final String name;

    im(String name) {
        this.name = name;
    }
}
