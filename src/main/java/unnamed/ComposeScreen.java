package unnamed;

/**
 * The private-message screen: one text field, sent to recipientId, as a reply to replyToId when
 * that is not null.
 */
public class ComposeScreen extends ScrollableScreen {

	private static Logger logger = Logger.getLogger(ComposeScreen.class);

	private TextInputField inputPanel;

	private MenuAction sendCommand;

	private MenuAction returnCommand;

	private String recipient;

	private String replyToId;

	private LanmelixClient client = LanmelixClient.create();

	public ComposeScreen(String title, String recipientId) {
		this(title, recipientId, null);
	}

	public ComposeScreen(String title, String recipientId, String replyToId) {
		super(title);
		this.recipient = recipientId;
		this.replyToId = replyToId;

		inputPanel = new TextInputField(10);
		inputPanel.text = title;

		sendCommand = new SendCommand(this, "发送");
		returnCommand = new ReturnCommand(this, "返回");

		this.addItem(inputPanel);
		this.addMenuItem(sendCommand);
		this.setBackCommand(returnCommand);
	}

	/**
	 * Called after the push: opens the phone's text box on the field at once.
	 */
	final void start() {
		inputPanel.handleKey(BaseCanvas.keySelect);
	}

	static TextInputField getInputPanel(ComposeScreen screen) {
		return screen.inputPanel;
	}

	static String getRecipient(ComposeScreen screen) {
		return screen.recipient;
	}

	static String getReplyToId(ComposeScreen screen) {
		return screen.replyToId;
	}

	static LanmelixClient getClient(ComposeScreen screen) {
		return screen.client;
	}

	static Logger getLogger() {
		return logger;
	}
}
