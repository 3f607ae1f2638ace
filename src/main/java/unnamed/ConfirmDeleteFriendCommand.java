/*
 * OK action of the delete-friend dialog: it passes the name captured when the dialog was built to
 * FriendsScreen.deleteFriend on the owner's screen.
 */
package unnamed;

final class ConfirmDeleteFriendCommand extends MenuAction {
	
	private DeleteFriendCommand owner;
	private final String friendName;
	
	ConfirmDeleteFriendCommand(DeleteFriendCommand owner, String label, String friendName) {
		super(label);
		this.owner = owner;
		this.friendName = friendName;
	}

	public void execute() {
		FriendsScreen.deleteFriend(this.owner.friendsScreen, this.friendName);
	}
}
