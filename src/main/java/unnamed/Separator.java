package unnamed;

/**
 * 菜单的最后一项: 退出程序
 */
final class Separator extends MenuAction {

	Separator() {
		this(false);
	}

	Separator(boolean enabled) {
		super("退出", enabled);
	}

	public final void execute() {
		new QuitCommand2(this, getTitle()).execute();
	}
}
