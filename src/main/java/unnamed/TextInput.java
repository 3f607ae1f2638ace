package unnamed;

/**
 * Common view of a text field: content, caret, length limit and state.
 */
public interface TextInput {
	
	public boolean isEmpty();
	
	public boolean isEditable();
	
	public boolean isVisible();
	
	public char[] getChars();
	
	public String getText();
	
	public int getCaretPosition();
	
	public void setText(String text);

	public int getMaxLength();

}
