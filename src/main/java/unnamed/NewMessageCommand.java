/*
 * Menu action that opens an empty new-message form and starts editing it once the form is on the
 * screen stack.
 */
package unnamed;

public final class NewMessageCommand extends MenuAction {
	
	public NewMessageCommand(){
		this(false);
	}

	public NewMessageCommand(boolean asDefault){
		super("发新消息",asDefault);
	}

	public final void execute() {
		NewMessageForm form = new NewMessageForm("");
		ScreenManager.push(form);
		form.startEditing();
	}
}
