package stubserver;

/** For the detail tests: a current ticket of a user, as the stand-in's checkStatus issues one. */
public final class DetailTickets {
    private DetailTickets() {
    }

    public static String ticket(String userName) {
        return InsurerServer.data().newTicket(userName);
    }
}
