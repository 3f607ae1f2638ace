package unnamed;

/**
 * NewFriendsScreen's back entry: the inherited "返回" closes the screen.
 */
final class FriendsItem extends CloseHelpCommand {

	FriendsItem(NewFriendsScreen screen) {
	}
}
