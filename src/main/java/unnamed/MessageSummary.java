package unnamed;

public final class MessageSummary extends UserInfo
{

    /**
     * The summary's display text is only its nickname; LoadInboxTask uses it as the list
     * title.
     */
    public final String toString()
    {
        return nickname;
    }
}
