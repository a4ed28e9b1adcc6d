// Stand-in for the mini-game SDK (com.cmcm.cmgame; d.i.a is its obfuscated core): only the members the app calls.
package d.i.a.b;

import java.util.UUID;

/** The SDK's guest account, made once a process. */
public final class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    private final String uid = UUID.randomUUID().toString();
    private final String token = UUID.randomUUID().toString();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
