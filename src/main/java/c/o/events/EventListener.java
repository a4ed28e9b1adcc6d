/*
 * Single-method callback that receives an Event and returns nothing.
 */
package c.o.events;

public interface EventListener {
    void onEvent(Event event);
}
