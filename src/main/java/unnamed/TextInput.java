package unnamed;

/**
 * Common view of a text field: content, length, caret and the caret moves.
 */
public interface TextInput {
	
	public boolean moveLeft();
	
	public boolean moveRight();
	
	public boolean backspace();
	
	public char[] getChars();
	
	public String getText();
	
	public int getLength();
	
	public void setText(String text);

	public int getCaret();

}
