// Stand-in for the Easemob helpdesk ChatClient, written from this app's calls. A plain in-memory
// client with no network: register keeps the account in memory (error 203 when it exists), login
// checks it and tells the connection listeners, logout forgets the user, disconnect(code) plays the
// server dropping the connection, and chatManager() keeps conversations and messages in memory for
// the life of the process.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.push.EMPushConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatClient {

    public static final int ERROR_INVALID_PASSWORD = 202;
    public static final int ERROR_USER_ALREADY_EXIST = 203;
    public static final int ERROR_USER_NOT_FOUND = 204;
    public static final int ERROR_NOT_INITIALIZED = 1;

    private static final ChatClient INSTANCE = new ChatClient();

    private final Map<String, String> accounts = new HashMap<>();
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final ChatManager chatManager = new ChatManager(this);
    private Options options;
    private volatile String currentUser;

    private ChatClient() {
    }

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, Options options) {
        this.options = options;
        return true;
    }

    public void register(String username, String password, Callback callback) {
        int error = 0;
        synchronized (accounts) {
            if (accounts.containsKey(username)) {
                error = ERROR_USER_ALREADY_EXIST;
            } else {
                accounts.put(username, password);
            }
        }
        if (callback != null) {
            if (error == 0) {
                callback.onSuccess();
            } else {
                callback.onError(error, "用户已存在");
            }
        }
    }

    /**
     * Every outcome is reported on the caller's thread before login returns. The SDK checks the
     * account over the network and calls back later on a thread of its own.
     */
    public void login(String username, String password, Callback callback) {
        String stored;
        synchronized (accounts) {
            stored = accounts.get(username);
        }
        if (stored == null) {
            if (callback != null) {
                callback.onError(ERROR_USER_NOT_FOUND, "用户不存在");
            }
            return;
        }
        if (!stored.equals(password)) {
            if (callback != null) {
                callback.onError(ERROR_INVALID_PASSWORD, "密码错误");
            }
            return;
        }
        currentUser = username;
        if (callback != null) {
            callback.onSuccess();
        }
        for (ConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
    }

    /**
     * unbindToken is ignored here, while in the SDK passing true also unbinds this device's push
     * token on the server.
     */
    public void logout(boolean unbindToken, Callback callback) {
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * The server ends the connection with this error code (e.g. 206: logged in on another device):
     * the connection listeners are told, on the caller's thread.
     */
    public void disconnect(int errorCode) {
        for (ConnectionListener listener : connectionListeners) {
            listener.onDisconnected(errorCode);
        }
    }

    /**
     * This lives in process memory only, so after a restart it is false. The SDK remembers the
     * last login across restarts and returns true, so an app can skip its login screen.
     */
    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** The logged-in user name, or null. */
    public String currentUserName() {
        return currentUser;
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void changeAppKey(String appkey) throws HyphenateException {
        if (options == null) {
            throw new HyphenateException(ERROR_NOT_INITIALIZED, "ChatClient未初始化");
        }
        options.setAppkey(appkey);
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected(int errorCode);
    }

    public static class Options {

        private String appkey;
        private String tenantId;
        private boolean consoleLog;
        private EMPushConfig pushConfig;

        public Options setAppkey(String appkey) {
            this.appkey = appkey;
            return this;
        }

        public Options setTenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        public Options setConsoleLog(boolean consoleLog) {
            this.consoleLog = consoleLog;
            return this;
        }

        public Options setPushConfig(EMPushConfig pushConfig) {
            this.pushConfig = pushConfig;
            return this;
        }
    }
}
