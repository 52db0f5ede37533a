package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google sign-in's result (Play services is not served): it succeeded when it holds
 * an account.
 */
public class GoogleSignInResult {
    private final GoogleSignInAccount account;

    public GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    public String getStatus() {
        return isSuccess() ? "SUCCESS" : "SIGN_IN_CANCELLED";
    }
}
