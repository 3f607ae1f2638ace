package unnamed;

/**
 * Menu action whose execute does nothing; the screen is not kept.
 */
final class PlaceholderCommand extends MenuAction {
	PlaceholderCommand(ScrollableScreen ownerScreen, String text) {
		super(text);
	}	
	public void execute() {}
}
