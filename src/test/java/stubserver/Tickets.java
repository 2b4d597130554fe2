package stubserver;

/** For tests: a ticket of a user, as the stand-in's login issues one. */
public final class Tickets {
    private Tickets() {
    }

    public static String ticket(String userName) {
        return InsurerServer.data().newTicket(userName);
    }
}
