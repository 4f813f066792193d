// Stand-in for the NIM IM SDK (not served by any registry here): the in-memory client that does the local work of an IM client (accounts, teams, messages, observers) in this process; the IM server's answer to a team join (the team's ext-server data) comes from the stand-in server, at the app's server setting.
package com.netease.nimlib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

/** Holds accounts, teams and messages, and implements the services over them. */
public final class NimStore implements AuthService, MsgService, MsgServiceObserve, TeamService, UserService {
    private static final NimStore INSTANCE = new NimStore();

    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, TeamImpl> teams = new LinkedHashMap<>();
    private final Map<String, List<IMMessage>> sessions = new HashMap<>();
    private final List<Observer<List<IMMessage>>> observers = new ArrayList<>();
    private MsgAttachmentParser parser;
    private String account;
    private Context context;

    /** The main thread's handler, looked up on each use (a test host may renew the main looper). */
    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    public static NimStore get() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T service(Class<T> clazz) {
        return clazz.isInstance(this) ? (T) this : null;
    }

    public synchronized StatusCode status() {
        return account == null ? StatusCode.UNLOGIN : StatusCode.LOGINED;
    }

    /** The logged-in account, or null. */
    public synchronized String account() {
        return account;
    }

    // ---- auth

    @Override
    public synchronized InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || isEmpty(info.getAccount()) || isEmpty(info.getToken())) {
            return failed(ResponseCode.RES_EUNAUTHORIZED);
        }
        // Tokens are checked only against those first used for the same account in this process.
        // Nothing verifies them with a server, whereas the NIM SDK authenticates every login with
        // the IM server.
        String known = tokens.get(info.getAccount());
        if (known != null && !known.equals(info.getToken())) return failed(ResponseCode.RES_EUNAUTHORIZED);
        tokens.put(info.getAccount(), info.getToken());
        account = info.getAccount();
        return done(info);
    }

    @Override
    public synchronized void logout() {
        account = null;
    }

    // ---- messages

    public synchronized IMMessage newMessage(String sessionId, SessionTypeEnum type, String content, MsgAttachment attachment, CustomMessageConfig config) {
        // The config argument is ignored, so its history, unread and push settings have no effect
        // here; the NIM SDK applies them to the message.
        return new MessageImpl(sessionId, type, account, content, attachment);
    }

    public synchronized IMMessage forward(IMMessage message, String sessionId, SessionTypeEnum type) {
        MsgAttachment attachment = message.getAttachment();
        if (attachment != null && parser != null) attachment = parser.parse(attachment.toJson(true));
        return new MessageImpl(sessionId, type, account, message.getContent(), attachment);
    }

    @Override
    public synchronized InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        if (account == null) return failed(ResponseCode.RES_NOT_LOGIN);
        if (message.getSessionType() == SessionTypeEnum.Team) {
            TeamImpl team = teams.get(message.getSessionId());
            if (team == null) return failed(ResponseCode.RES_NONEXIST);
            if (!team.members.contains(account)) return failed(ResponseCode.RES_FORBIDDEN);
        }
        // Messages are kept only in this process's memory and reach only observers registered
        // here, with no network delivery as in the NIM SDK. The resend flag is ignored.
        List<IMMessage> list = session(message.getSessionId(), message.getSessionType());
        if (!list.contains(message)) list.add(message);
        final List<IMMessage> delivered = Collections.singletonList(message);
        final List<Observer<List<IMMessage>>> targets = new ArrayList<>(observers);
        main().post(() -> {
            for (Observer<List<IMMessage>> o : targets) o.onEvent(delivered);
        });
        return done(null);
    }

    @Override
    public synchronized void updateIMMessage(IMMessage message) {
        List<IMMessage> list = session(message.getSessionId(), message.getSessionType());
        int i = list.indexOf(message);
        if (i >= 0) list.set(i, message);
    }

    @Override
    public synchronized void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageList(String sessionId, SessionTypeEnum type, long offset, int limit) {
        List<IMMessage> list = session(sessionId, type);
        int end = (int) Math.max(0, list.size() - offset);
        return done(new ArrayList<>(list.subList(Math.max(0, end - limit), end)));
    }

    @Override
    public synchronized void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        if (register) {
            if (!observers.contains(observer)) observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    private List<IMMessage> session(String sessionId, SessionTypeEnum type) {
        String key = type + "/" + sessionId;
        List<IMMessage> list = sessions.get(key);
        if (list == null) sessions.put(key, list = new ArrayList<>());
        return list;
    }

    // ---- teams

    @Override
    public synchronized InvocationFuture<List<Team>> queryTeamList() {
        List<Team> mine = new ArrayList<>();
        for (TeamImpl t : teams.values()) {
            if (account != null && t.members.contains(account)) mine.add(t);
        }
        return done(mine);
    }

    @Override
    public synchronized InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        TeamImpl team = teams.get(teamId);
        if (team == null) return failed(ResponseCode.RES_NONEXIST);
        List<TeamMember> list = new ArrayList<>();
        for (String a : team.members) list.add(new MemberImpl(teamId, a));
        return done(list);
    }

    @Override
    public synchronized Team queryTeamBlock(String teamId) {
        return teams.get(teamId);
    }

    /** Sent to the IM server at once; the team, made on first join, carries the ext-server data of its answer. */
    @Override
    public synchronized InvocationFuture<Team> applyJoinTeam(String teamId, String postscript) {
        if (account == null) return failed(ResponseCode.RES_NOT_LOGIN);
        final String me = account;
        // The postscript is ignored and the join always completes as soon as the data is fetched.
        // In the NIM SDK a join may instead send an application that the team's managers must
        // approve.
        CompletableFuture<Team> joined = CompletableFuture.supplyAsync(() -> {
            String extServer = queryExtServer(teamId);
            synchronized (this) {
                TeamImpl team = teams.get(teamId);
                if (team == null) teams.put(teamId, team = new TeamImpl(teamId));
                team.extServer = extServer;
                team.members.add(me);
                return team;
            }
        });
        return callback -> joined.thenAccept(team -> main().post(() -> callback.onSuccess(team)));
    }

    /**
     * The team's ext-server data as the IM server holds it (set by the app server when it made the team), or null.
     * The stand-in server answers for the IM server at the app's server setting.
     */
    private String queryExtServer(String teamId) {
        try {
            // The data is fetched over HTTP from the server named by the wlreader.server system
            // property or else the WLREADER_SERVER manifest entry, not from the IM server. Any
            // package, network or JSON error gives null.
            String base = System.getProperty("wlreader.server", context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("WLREADER_SERVER"));
            try (InputStream in = new URL(base + "/nim/team/query?tid=" + URLEncoder.encode(teamId, "UTF-8")).openStream()) {
                JSONObject data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).optJSONObject("data");
                return data == null ? null : data.optString("custom", null);
            }
        } catch (PackageManager.NameNotFoundException | IOException | JSONException e) {
            return null;
        }
    }

    // ---- users

    @Override
    public synchronized NimUserInfo getUserInfo(String account) {
        boolean known = tokens.containsKey(account);
        for (TeamImpl t : teams.values()) known |= t.members.contains(account);
        return known ? new UserImpl(account) : null;
    }

    // ---- futures

    private <T> InvocationFuture<T> done(T value) {
        return callback -> main().post(() -> callback.onSuccess(value));
    }

    private <T> InvocationFuture<T> failed(int code) {
        return callback -> main().post(() -> callback.onFailed(code));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    // ---- models

    private static final class MessageImpl implements IMMessage {
        final String uuid = UUID.randomUUID().toString();
        final String sessionId, from, content;
        final SessionTypeEnum type;
        final MsgAttachment attachment;
        final long time = System.currentTimeMillis();
        Map<String, Object> localExtension;

        MessageImpl(String sessionId, SessionTypeEnum type, String from, String content, MsgAttachment attachment) {
            this.sessionId = sessionId;
            this.type = type;
            this.from = from;
            this.content = content;
            this.attachment = attachment;
        }

        @Override public String getUuid() { return uuid; }
        @Override public String getSessionId() { return sessionId; }
        @Override public SessionTypeEnum getSessionType() { return type; }
        @Override public String getFromAccount() { return from; }
        /**
         * The nick is the sender's account here, not a profile nickname as in the NIM SDK.
         */
        @Override public String getFromNick() { return from; }
        @Override public String getContent() { return content; }
        @Override public MsgAttachment getAttachment() { return attachment; }
        @Override public long getTime() { return time; }
        @Override public Map<String, Object> getLocalExtension() { return localExtension; }
        /** An empty map is stored as none, so it reads back as null. */
        @Override public void setLocalExtension(Map<String, Object> extension) {
            localExtension = extension == null || extension.isEmpty() ? null : extension;
        }

        @Override
        public MsgDirectionEnum getDirect() {
            return from != null && from.equals(INSTANCE.account()) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof IMMessage && uuid.equals(((IMMessage) o).getUuid());
        }

        @Override
        public int hashCode() {
            return uuid.hashCode();
        }
    }

    private static final class TeamImpl implements Team {
        final String id;
        final Set<String> members = new LinkedHashSet<>();
        String extension, extServer;

        TeamImpl(String id) {
            this.id = id;
        }

        @Override public String getId() { return id; }
        /**
         * The name is the team id and there is no icon, whereas the NIM SDK takes both from the
         * team's profile.
         */
        @Override public String getName() { return id; }
        @Override public String getIcon() { return null; }
        @Override public int getMemberCount() { return members.size(); }
        @Override public String getExtServer() { return extServer; }
        @Override public String getExtension() { return extension; }
        @Override public void setExtension(String extension) { this.extension = extension; }

        @Override
        public boolean isMyTeam() {
            String me = INSTANCE.account();
            return me != null && members.contains(me);
        }
    }

    private static final class MemberImpl implements TeamMember {
        final String tid, account;

        MemberImpl(String tid, String account) {
            this.tid = tid;
            this.account = account;
        }

        @Override public String getAccount() { return account; }
        @Override public String getTid() { return tid; }
    }

    private static final class UserImpl implements NimUserInfo {
        final String account;

        UserImpl(String account) {
            this.account = account;
        }

        @Override public String getAccount() { return account; }
        /**
         * The name is the account itself, with no avatar or extension, unlike the stored user
         * profiles of the NIM SDK.
         */
        @Override public String getName() { return account; }
        @Override public String getAvatar() { return null; }
        @Override public String getExtension() { return null; }
    }
}
