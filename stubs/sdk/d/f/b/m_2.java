// Stand-in for the obfuscated ad network jars' shared base (d.f.b): only the members the app calls.
package d.f.b;

/** The layout config a native view is drawn with. */
public class m_2 {
}
