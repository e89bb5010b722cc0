/*
 * Stand-in for the Hyphenate (Easemob) chat SDK's EMClient. The chat server can't be had here, so this
 * is a small chat server inside the process: accounts with passwords, one logged-in user, groups with
 * an owner and members (EMGroupManager) and messages kept per conversation (EMChatManager). After
 * init() its state is kept in a file in the app's files folder, so it outlives a restart, and the
 * logged-in user stays logged in as with the SDK's automatic login. Callbacks run on the caller's thread.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {

    static class State implements Serializable {
        final Map<String, String> accounts = new HashMap<String, String>();
        final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
        final Map<String, List<EMMessage>> conversations = new HashMap<String, List<EMMessage>>();
        String currentUser;
        long lastGroupId;
    }

    private static EMClient instance;

    State state = new State();
    EMOptions options = new EMOptions();
    private File file;
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public synchronized void init(Context context, EMOptions options) {
        this.options = options;
        file = new File(context.getFilesDir(), "chat_server.dat");
        if (file.exists()) {
            try {
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
                try {
                    state = (State) in.readObject();
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                Log.e("EMClient", "chat data not read: " + e);
            }
        }
    }

    synchronized void save() {
        if (file == null) {
            return;
        }
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(state);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Log.e("EMClient", "chat data not saved: " + e);
        }
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public synchronized String getCurrentUser() {
        return state.currentUser;
    }

    synchronized String requireUser() throws HyphenateException {
        if (state.currentUser == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "User is not logged in");
        }
        return state.currentUser;
    }

    /**
     * The SDK registers the account on its server over the network; here it only goes into the
     * local account map and the saved file.
     */
    public synchronized void createAccount(String username, String pwd) throws HyphenateException {
        if (username == null || username.length() == 0 || pwd == null || pwd.length() == 0) {
            throw new HyphenateException(EMError.INVALID_USER_NAME, "Username or password is empty");
        }
        if (state.accounts.containsKey(username)) {
            throw new HyphenateException(EMError.USER_ALREADY_EXIST, "User already exist");
        }
        state.accounts.put(username, pwd);
        save();
    }

    /**
     * The SDK's login works asynchronously and reports back from its own thread; this one checks
     * the stored password, calls back and tells the connection listeners before it returns.
     */
    public void login(String username, String pwd, EMCallBack callback) {
        int code = EMError.EM_NO_ERROR;
        String error = null;
        synchronized (this) {
            String stored = username == null ? null : state.accounts.get(username);
            if (stored == null) {
                code = EMError.USER_NOT_FOUND;
                error = "User dosn't exist";
            } else if (!stored.equals(pwd)) {
                code = EMError.USER_AUTHENTICATION_FAILED;
                error = "Username or password is wrong";
            } else {
                state.currentUser = username;
                save();
            }
        }
        if (code != EMError.EM_NO_ERROR) {
            callback.onError(code, error);
            return;
        }
        callback.onSuccess();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
    }

    // unbindToken would stop pushes to this device; there are none here.
    public void logout(boolean unbindToken) {
        synchronized (this) {
            if (state.currentUser == null) {
                return;
            }
            state.currentUser = null;
            save();
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(EMError.USER_NOT_LOGIN);
        }
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }
}
