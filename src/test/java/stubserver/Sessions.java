package stubserver;

/** For tests: an access token of a user, as the stand-in's login issues one. */
public final class Sessions {
    private Sessions() {
    }

    public static String accessToken(String userName) {
        return InsurerServer.data().newAccessToken(userName);
    }

    /** A current ticket of a user, as the stand-in's login issues one (older ones of the user get old). */
    public static String ticket(String userName) {
        return InsurerServer.data().newTicket(userName);
    }
}
