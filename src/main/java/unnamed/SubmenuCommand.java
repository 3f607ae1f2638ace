/*
 * Label-only menu entry used as a parent for child actions; execute does nothing.
 */
package unnamed;

final class SubmenuCommand extends MenuAction {
	SubmenuCommand(ScrollableScreen ownerScreen, String text) {
		super(text);
	}	
	public void execute() {}
}
