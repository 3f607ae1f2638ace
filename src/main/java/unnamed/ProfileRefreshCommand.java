package unnamed;

/**
 * 刷新: reloads the user's card and the first page of statuses.
 */
final class ProfileRefreshCommand extends MenuAction {
  private ProfileScreen owner;

  ProfileRefreshCommand(ProfileScreen owner, String text) {
    super(text);
    this.owner = owner;
  }

  public final void execute() {
    ProfileScreen.refresh(owner);
  }
}
