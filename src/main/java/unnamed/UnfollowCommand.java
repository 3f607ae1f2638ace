/*
 * Label-only menu entry; execute does nothing and the screen passed in is not stored.
 */
package unnamed;

final class UnfollowCommand extends MenuAction {
	UnfollowCommand(FriendsScreen friendsScreen, String text) {
		super(text);
	}	
	public void execute() {}
}
