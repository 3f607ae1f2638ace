/*
 * Label-only menu entry; execute does nothing and the HomePage argument is not stored.
 */
package unnamed;

final class HomeSubmenuCommand extends MenuAction {
	HomeSubmenuCommand(HomePage cl, String text) {
		super(text);
	}	
	public void execute() {}
}
