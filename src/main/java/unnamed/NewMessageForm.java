package unnamed;

/**
 * 你在做什么: the compose screen for a new status, with one text field whose text starts with
 * the given prefix ("" or "@nickname ").
 */
public class NewMessageForm extends ScrollableScreen {

	private static Logger log = Logger.getLogger(NewMessageForm.class);

	private TextInputField input;

	private MenuAction submitCommand;

	private MenuAction backCommand;

	private LanmelixClient client = LanmelixClient.create();

	public NewMessageForm(String text) {
		super("你在做什么");

		input = new TextInputField(10);
		input.text = "你在做什么";
		input.setText(text);

		submitCommand = new SubmitCommand(this, "发送");
		backCommand = new BackAction(this, "返回");

		this.addItem(input);
		this.addMenuItem(submitCommand);
		this.setBackCommand(backCommand);
	}

	/**
	 * Called after the push: opens the phone's text box on the field at once.
	 */
	final void startEditing() {
		input.handleKey(BaseCanvas.keySelect);
	}

	static TextInputField getInput(NewMessageForm form) {
		return form.input;
	}

	static LanmelixClient getClient(NewMessageForm form) {
		return form.client;
	}

	static Logger getLog() {
		return log;
	}
}
