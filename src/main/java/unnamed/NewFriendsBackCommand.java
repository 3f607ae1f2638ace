package unnamed;

/**
 * NewFriendsScreen's back entry: the inherited "返回" closes the screen.
 */
final class NewFriendsBackCommand extends BackCommand {

	NewFriendsBackCommand(NewFriendsScreen screen) {
	}
}
