package unnamed;

/**
 * 刷新: reloads the first page of the owning space.
 */
final class SpaceRefreshCommand extends MenuAction {
	private MySpaceScreen owner;

	SpaceRefreshCommand(MySpaceScreen owner, String text) {
		super(text);
		this.owner = owner;
	}

	public final void execute() {
		MySpaceScreen.reload(owner);
	}
}
