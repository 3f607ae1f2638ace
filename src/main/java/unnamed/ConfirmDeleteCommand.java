package unnamed;

/**
 * Runs when the delete dialog is confirmed. itemId holds the message id, set when the list is
 * loaded.
 */
final class ConfirmDeleteCommand extends MenuAction {
  private DeleteMailCommand owner;

  private final ContactItem mail;

  ConfirmDeleteCommand(DeleteMailCommand deletemailcommand, String string,
      ContactItem contactitem) {
    super(string);
    owner = deletemailcommand;
    mail = contactitem;
  }

  public final void execute() {
    OutboxScreen.deleteMail(owner.owner, mail.itemId);
  }
}
