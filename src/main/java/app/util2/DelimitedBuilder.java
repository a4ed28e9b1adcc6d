package app.util2;

import java.util.StringJoiner;

/**
 * Joins the appended parts with a separator between a prefix and a suffix.
 */
public class DelimitedBuilder {
    private final StringJoiner joiner;

    public DelimitedBuilder(String separator, String prefix, String suffix) {
        joiner = new StringJoiner(separator, prefix, suffix);
    }

    public DelimitedBuilder append(String part) {
        joiner.add(part);
        return this;
    }

    @Override
    public String toString() {
        return joiner.toString();
    }
}
