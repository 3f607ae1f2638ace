package unnamed;

/**
 * Menu action whose execute does nothing; the screen is not kept.
 */
final class PlaceholderCommand2 extends MenuAction {
	PlaceholderCommand2(HomePage cl, String text) {
		super(text);
	}	
	public void execute() {}
}
