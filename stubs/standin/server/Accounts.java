// Stand-in state shared by the server's endpoints: the signed-in sessions, token to user id.
package standin.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Accounts {
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    /** Opens a session for the user and returns its token. */
    public String signIn(String uid) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, uid);
        return token;
    }

    public void signOut(String token) {
        sessions.remove(token);
    }

    /** The user id of the request's token (the Authorization header, with or without "Bearer "), or null. */
    public String uidOf(StandInServer.Request request) {
        String token = request.authorization;
        if (token == null) {
            return null;
        }
        return sessions.get(token.startsWith("Bearer ") ? token.substring(7) : token);
    }
}
