/*
 * Login form screen: an account input and a '*'-masked password input, each preceded by a label
 * item, plus a save-password checkbox that starts checked and a register link, spaced by colour
 * bars. The login menu action and the register link receive this page, and the back command is an
 * ExitMenuCommand. Static accessors expose the inputs, the checkbox and the client to other
 * classes in the package.
 */
package unnamed;

public class LoginPage extends ScrollableScreen {

	private ImageTextItem accountField;
	private EditableTextItem accountInput;
	private ImageTextItem passwordField;
	private EditableTextItem passwordInput;
	private CheckboxItem savePasswordOption;
	private TextButton registerLink;
	private MenuAction loginCommand;
	private MenuAction registerCommand;
	private MenuAction exitCommand;
	private LanmelixClient api = LanmelixClient.create();

	static EditableTextItem getAccountInput(LoginPage that) {
		return that.accountInput;
	}

	static EditableTextItem getPasswordInput(LoginPage that) {
		return that.passwordInput;
	}

	static LanmelixClient getApi(LoginPage that) {
		return that.api;
	}

	static Logger getLog() {
		return log;
	}

	static CheckboxItem getSavePasswordOption(LoginPage that){
		return that.savePasswordOption ;
	}

	public LoginPage() {
		super("请您登录");

		this.loginCommand = new LoginCommand(this, "登录");
		this.registerCommand = new OpenWebsiteCommand(this, "没有帐号？用手机注册");
		this.exitCommand = new ExitMenuCommand();
		this.addMenuItem(loginCommand);
		this.setBackCommand(exitCommand);

		this.accountField = new ImageTextItem("Email或手机号");

		this.accountInput = new EditableTextItem(30, 255);
		accountInput.title = "Email或手机号";
		// When LanmeLix.login builds this page, AccountStore.load has already run, so a saved user
		// name is filled in.
		if (AccountStore.getUserName() != null) {
			accountInput.setText(AccountStore.getUserName());
		}

		this.passwordField = new ImageTextItem("密码");

		this.passwordInput = new EditableTextItem(20, 23);
		passwordInput.title = "密码";
		passwordInput.maskChar = '*';

		this.savePasswordOption = new CheckboxItem("保存密码？",true);

		// registerCommand must exist before this line because the button is given it; it is
		// reached only through this link, not the menu.
		this.registerLink = new TextButton("没有帐号？用手机注册", registerCommand);

		this.addItem(new ColorBar(20, -1));
		this.addItem(accountField);
		this.addItem(accountInput);
		this.addItem(new ColorBar(10, -1));
		this.addItem(passwordField);
		this.addItem(passwordInput);
		this.addItem(new ColorBar(10, -1));
		this.addItem(savePasswordOption);
		this.addItem(new ColorBar(5, -1));
		this.addItem(registerLink);

	}

	private static Logger log = Logger.getLogger(LoginPage.class);
}
