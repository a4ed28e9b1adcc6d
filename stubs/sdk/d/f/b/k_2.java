// Stand-in for the obfuscated ad network jars' shared base (d.f.b): only the members the app calls.
package d.f.b;

/** The local config of one load or show. */
public class k_2 {
}
