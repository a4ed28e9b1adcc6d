// Stand-in for the obfuscated ad network jars' shared base (d.f.b): only the members the app calls.
package d.f.b;

/** An ad's size. */
public class c_2 {
}
