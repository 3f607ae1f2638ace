/*
 * Send action of the new-message form: it trims the editor text and shows an empty-input banner if
 * nothing is left; otherwise it posts the text on a background SendMessageTask thread.
 */
package unnamed;

final class SubmitCommand extends MenuAction {
	final NewMessageForm chat;
	SubmitCommand(NewMessageForm chat, String label) {
		super(label);
		this.chat = chat;
	}
	public void execute() {
		TextInputField field = NewMessageForm.getInput(this.chat);
		String textForPost = field.editor.getText();
		textForPost = textForPost.trim();
		if (textForPost.length() == 0) {
			this.chat.setBanner("输入不能为空");
		} else {
			SendMessageTask task = new SendMessageTask(this, textForPost);
			Thread t = new Thread(task);
			t.start();
		}
	}
}
