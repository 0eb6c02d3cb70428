package us.zoom.core.event;

/**
 * A screen that event actions run on (see EventTaskManager).
 */
public interface IUIElement {
}
