package unnamed;

final class ConfirmDeleteCommand3 extends MenuAction {
	
	private DeleteFriendCommand owner;
	private final String friendName;
	
	ConfirmDeleteCommand3(DeleteFriendCommand owner, String label, String friendName) {
		super(label);
		this.owner = owner;
		this.friendName = friendName;
	}

	/**
	 * Set as the dialog's OK command; starts the delete thread on the owner's screen.
	 */
	public void execute() {
		FriendsScreen.deleteFriend(this.owner.friendsScreen, this.friendName);
	}
}
