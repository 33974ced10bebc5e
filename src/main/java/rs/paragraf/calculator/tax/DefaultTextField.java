/*
 * JavaFX text field that swallows context-menu requests in the event-filter phase, so the default
 * right-click menu never opens.
 */
package rs.paragraf.calculator.tax;

import javafx.event.EventHandler;
import javafx.scene.control.TextField;
import javafx.scene.input.ContextMenuEvent;

public class DefaultTextField extends TextField{
    public DefaultTextField() {
        super();
        // A filter runs before the control's own handlers, and consuming the event there stops it
        // from reaching them.
        addEventFilter(ContextMenuEvent.CONTEXT_MENU_REQUESTED, new EventHandler<ContextMenuEvent>() {
            @Override
            public void handle(ContextMenuEvent event) {
                event.consume();
            }
        });
    }
}
