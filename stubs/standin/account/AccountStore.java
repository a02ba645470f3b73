/*
 * Part of the stand-in of the app's account server (the host behind ApiUrls that AccountApi and
 * RobotApi call): what that server keeps. Accounts with the MD5 of their passwords, the
 * verification codes it sent (an outbox that tests and the start example read as the phone or
 * mailbox would), the Cognito identities it hands out, the app release it announces, the
 * feedback it was sent, and the older robots that its data-post API answers for.
 */
package standin.account;

import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The account server's memory. Failures are the server's own Fail_Reason texts.
 */
public final class AccountStore {

    /** A code is good for ten minutes, and for one use. */
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;

    public static final String ACCOUNT_EXISTS = "account already exists";
    public static final String NO_ACCOUNT = "account does not exist";
    public static final String WRONG_PASSWORD = "account or password is incorrect";
    public static final String NO_CODE = "verification code does not exist";
    public static final String WRONG_CODE = "verification code error";
    public static final String CODE_EXPIRED = "verification code expired";

    /** A message the server sent: a verification code to an account's phone or mailbox. */
    public static final class Message {
        public final String account;
        /** "register", "change_password" or "phone". */
        public final String purpose;
        /** "email" or "sms". */
        public final String channel;
        public final String code;
        final long sentAt;
        boolean used;

        Message(String account, String purpose, String channel, String code, long sentAt) {
            this.account = account;
            this.purpose = purpose;
            this.channel = channel;
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    private final SecureRandom random = new SecureRandom();
    /** MD5 (lower-case hex) of each account's password, by account as the app sends it. */
    private final Map<String, String> passwords = new HashMap<String, String>();
    /** The Cognito identity id each account was given at its first login. */
    private final Map<String, String> identities = new HashMap<String, String>();
    private final List<Message> outbox = new ArrayList<Message>();
    private final List<String[]> feedback = new ArrayList<String[]>();
    private final Map<String, JsonObject> robots = new HashMap<String, JsonObject>();
    private JsonObject release = new JsonObject();
    private byte[] releaseFile;

    // ------------------------------------------------------------------ accounts

    /** Adds an account, as if it had registered with this password. */
    public synchronized void addAccount(String account, String password) {
        passwords.put(account, md5(password));
    }

    public synchronized boolean hasAccount(String account) {
        return passwords.containsKey(account);
    }

    /** Whether the account's stored password is this one. */
    public synchronized boolean passwordIs(String account, String password) {
        return md5(password).equals(passwords.get(account));
    }

    synchronized String checkLogin(String account, String passwordMd5) {
        String stored = passwords.get(account);
        if (stored == null) {
            return NO_ACCOUNT;
        }
        return stored.equalsIgnoreCase(passwordMd5) ? null : WRONG_PASSWORD;
    }

    /** The account's identity id in the pool of the region, made at its first login. */
    synchronized String identityFor(String account, String region) {
        String id = identities.get(account);
        if (id == null) {
            id = region + ":" + UUID.randomUUID();
            identities.put(account, id);
        }
        return id;
    }

    /** The identity id the account was given, or null before its first login. */
    public synchronized String identityOf(String account) {
        return identities.get(account);
    }

    // ------------------------------------------------------------------ codes

    /**
     * Sends a new code for register (the account must be new) or change_password (it must
     * exist); returns null or the failure.
     */
    synchronized String sendCode(String account, String purpose, boolean email) {
        boolean exists = passwords.containsKey(account);
        if ("register".equals(purpose) && exists) {
            return ACCOUNT_EXISTS;
        }
        if (!"register".equals(purpose) && !exists) {
            return NO_ACCOUNT;
        }
        issue(account, purpose, email ? "email" : "sms");
        return null;
    }

    synchronized Message issue(String account, String purpose, String channel) {
        String code = String.format("%06d", random.nextInt(1000000));
        Message message = new Message(account, purpose, channel, code, System.currentTimeMillis());
        outbox.add(message);
        return message;
    }

    /**
     * Checks the last code sent to the account for the purpose, and uses it up when it is right;
     * returns null or the failure.
     */
    synchronized String useCode(String account, String purpose, String code) {
        Message last = lastMessage(account, purpose);
        if (last == null || last.used) {
            return NO_CODE;
        }
        if (System.currentTimeMillis() - last.sentAt > CODE_LIFETIME_MS) {
            return CODE_EXPIRED;
        }
        if (!last.code.equals(code)) {
            return WRONG_CODE;
        }
        last.used = true;
        return null;
    }

    /** Registers with a code (useCode first) or sets a new password with one. */
    synchronized String register(String account, String code, String passwordMd5) {
        if (passwords.containsKey(account)) {
            return ACCOUNT_EXISTS;
        }
        String failure = useCode(account, "register", code);
        if (failure == null) {
            passwords.put(account, passwordMd5.toLowerCase());
        }
        return failure;
    }

    synchronized String resetPassword(String account, String code, String passwordMd5) {
        if (!passwords.containsKey(account)) {
            return NO_ACCOUNT;
        }
        String failure = useCode(account, "change_password", code);
        if (failure == null) {
            passwords.put(account, passwordMd5.toLowerCase());
        }
        return failure;
    }

    /** The phone API of older app versions keeps plain passwords on the wire. */
    synchronized void setPassword(String account, String password) {
        passwords.put(account, md5(password));
    }

    private Message lastMessage(String account, String purpose) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            Message m = outbox.get(i);
            if (m.account.equals(account) && (purpose == null || m.purpose.equals(purpose))) {
                return m;
            }
        }
        return null;
    }

    /** The last code sent to the account, as its phone or mailbox shows it; null if none. */
    public synchronized String lastCode(String account) {
        Message m = lastMessage(account, null);
        return m == null ? null : m.code;
    }

    /** Every message sent, oldest first. */
    public synchronized List<Message> outbox() {
        return new ArrayList<Message>(outbox);
    }

    // ------------------------------------------------------------------ app release, feedback

    /**
     * The app release that pre-login announces: its version code and its file (the server
     * announces the file's size and the URL at which it serves it, for the upgrade and the public
     * beta alike), and the public beta ("on"/"off", version).
     */
    public synchronized void setAppRelease(int latestVersion, byte[] file, String betaOnOff, String betaVersion) {
        JsonObject r = new JsonObject();
        r.addProperty("Latest_Version", latestVersion);
        r.addProperty("File_Size", file.length);
        r.addProperty("Public_Beta_OnOff", betaOnOff);
        r.addProperty("Public_Beta_Version", betaVersion);
        release = r;
        releaseFile = file.clone();
    }

    synchronized JsonObject release() {
        return release.deepCopy();
    }

    /** The release's file, or null while no release is announced. */
    synchronized byte[] releaseFile() {
        return releaseFile;
    }

    synchronized void addFeedback(String account, String text) {
        feedback.add(new String[]{account, text});
    }

    /** The feedback received, each as {account, text}. */
    public synchronized List<String[]> feedback() {
        return new ArrayList<String[]>(feedback);
    }

    // ------------------------------------------------------------------ older robots (data post)

    /**
     * A robot of the older kind that the data-post API serves, shared with these accounts (the
     * first is its admin). Its state fields are the ones the API reports (online, robot_status,
     * robot_power, on_off, mapData, robot_x, robot_y, totalTime, ...); see robot().
     */
    public synchronized JsonObject addRobot(String robotAccount, String... users) {
        JsonObject robot = new JsonObject();
        robot.addProperty("robotAccount", robotAccount);
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (String user : users) {
            list.add(user);
        }
        robot.add("users", list);
        robot.addProperty("online", 1);
        robot.addProperty("on_off", 1);
        robots.put(robotAccount, robot);
        return robot;
    }

    /** The robot's live state; change it to change what the API reports. Null if unknown. */
    public synchronized JsonObject robot(String robotAccount) {
        return robots.get(robotAccount);
    }

    // ------------------------------------------------------------------ helpers

    /** MD5 as lower-case hex, as the app sends passwords. */
    public static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return hex(hash);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }
}
