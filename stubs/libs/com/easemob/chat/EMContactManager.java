package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Easemob chat SDK 2.x (com.easemob.chat.EMContactManager): the user's blacklist,
 * kept in the process.
 */
public class EMContactManager {
    private static EMContactManager instance;
    private final Set<String> blackList = new LinkedHashSet<String>();

    public static synchronized EMContactManager getInstance() {
        if (instance == null) {
            instance = new EMContactManager();
        }
        return instance;
    }

    /**
     * Puts the user on the blacklist. both (also block the user's view of us) has no further
     * meaning in the in-process service.
     */
    public synchronized void addUserToBlackList(String username, boolean both) throws EaseMobException {
        if (username == null || username.length() == 0) {
            throw new EaseMobException("no user name");
        }
        blackList.add(username);
    }
}
