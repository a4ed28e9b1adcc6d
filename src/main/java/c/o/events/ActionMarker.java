/*
 * Empty marker interface with no methods; types opt in by implementing it.
 */
package c.o.events;

public interface ActionMarker {
}
