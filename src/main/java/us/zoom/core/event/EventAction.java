/*
 * Subclasses put their work in run; the name is optional and stays null with the no-argument
 * constructor, and pushLater(action) passes it on.
 */
package us.zoom.core.event;

/**
 * Work for a screen, run by its EventTaskManager with the screen as its element.
 */
public abstract class EventAction {
    private final String name;

    public EventAction() {
        this(null);
    }

    public EventAction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void run(IUIElement element);
}
