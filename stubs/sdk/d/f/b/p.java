// Stand-in for the obfuscated ad network jars' shared base (d.f.b): only the members the app calls.
package d.f.b;

/** The slot an ad loads: a placement id, b ad format, c ad source (the platform). */
public class p {
    public final String a;
    public final String b;
    public final String c;

    public p(String a, String b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
