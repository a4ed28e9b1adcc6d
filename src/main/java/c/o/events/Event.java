/*
 * Empty event type with no fields, delivered through EventListener.onEvent.
 */
package c.o.events;

public class Event {
}
