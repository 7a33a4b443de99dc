/*
 * Gson model of a user's details: four strings set by the constructor or by Gson, and only read
 * afterwards through getters.
 */
package gr.lorlatro.bestprice.client.responses;

import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user from a login or register reply; loginSession is the session id sent with
 * later requests.
 */
public class ShortUser {

    @SerializedName("username")
    private String username;

    @SerializedName("email")
    private String email;

    /**
     * Kept as the raw string from the reply; nothing here parses it into a date.
     */
    @SerializedName("memberSince")
    private String memberSince;

    @SerializedName("loginSession")
    private String loginSession;

    /**
     * Builds a user without JSON; the values go in the order username, email, memberSince,
     * loginSession.
     */
    public ShortUser(String username, String email, String memberSince, String loginSession) {
        this.username = username;
        this.email = email;
        this.memberSince = memberSince;
        this.loginSession = loginSession;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getMemberSince() {
        return memberSince;
    }

    public String getLoginSession() {
        return loginSession;
    }
}
